/*
 * Draws text strings through one batched font tessellator, reading inline '§' formatting codes for
 * color, style flags and a push/pop style stack, and wraps text into width-limited lines with word
 * breaks and hyphenation. Each public render method resets the running style, sets up blending and
 * the font shader, starts the tessellator, sends every character through renderStringInternal and
 * renderCharInternal, then draws and pops the frame. The running style lives in currentConfig and
 * configStack, which all calls on the instance share, so a style set on one wrapped line carries
 * into the next unless a method resets it. Line splitting, width measurement and rendering each
 * parse the same escape forms, so skipped codes take no width. Scratch builders, lists and buffers
 * are instance fields, so calls on one instance must not overlap.
 */
package net.minecraft.client.render.font;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.option.GameSettings;
import net.minecraft.client.render.renderer.BlendFactor;
import net.minecraft.client.render.renderer.GLRenderer;
import net.minecraft.client.render.renderer.Shaders;
import net.minecraft.client.render.renderer.State;
import net.minecraft.client.render.tessellator.TessellatorFont;
import net.minecraft.client.util.helper.Colors;
import net.minecraft.core.util.helper.MathHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL41;

/**
 * Implements the render, split and measure methods it overrides from FontRenderer on top of a
 * single TessellatorFont batch.
 */
public class FontRendererDefault extends FontRenderer {

    /**
     * Used for any character that the requested font reports it cannot render; the constructor
     * always sets it to Fonts.UNICODE.
     */
    @NotNull
    public final Font fallbackFont;
    /**
     * May be null. Only getFont reads it and then falls back to the font chosen in GameSettings;
     * the render methods use the font passed to them.
     */
    @Nullable
    public final Font font;

    /**
     * Saved styles for '§+' and '§-'. The push guard stops at index 31, so at most 31 entries are
     * ever stored.
     */
    protected final long[] configStack = new long[32];
    /**
     * Top of configStack. Each top-level render resets it to zero, but renderStringRaw does not,
     * so raw calls keep whatever stack state the previous call left.
     */
    protected byte stackIndex = 0;
    /**
     * Running style for the next glyph: renderStringInternal updates it from format codes, and
     * renderCharInternal hands it to the tessellator for every character.
     */
    protected long currentConfig = 0;

    protected int currentTex = -1;

    protected final Random random;

    /**
     * Scratch list for the split and height methods. Every such call clears and refills it, so its
     * contents are only valid until the next one.
     */
    protected final List<@NotNull String> localStringList = new ArrayList<>();
    /**
     * One-element out-parameters that the multi-line renderers pass to renderStringInternal; the
     * values from the last line stay here afterwards.
     */
    protected final double[] localXPosBuffer = new double[1];
    protected final double[] localYPosBuffer = new double[1];
    protected final long[] localConfigBuffer = new long[1];

    /**
     * Null until init runs, so every render path needs init to have been called first or it throws
     * NullPointerException.
     */
    protected TessellatorFont tessellatorFont;

    /**
     * Without a font, getFont falls back to the one selected in GameSettings.
     */
    public FontRendererDefault() {
        this(null);
    }

    public FontRendererDefault(@Nullable Font font) {
        this.fallbackFont = Fonts.UNICODE;
        this.font = font;
        this.random = new Random();
    }

    @Override
    public void init() {
        this.tessellatorFont = new TessellatorFont("FontRenderDefault Base Tessellator", 256 * 1024);
    }

    /**
     * Reused buffer for the hex digits between '§<' and '>', cleared at each such code.
     */
    private final StringBuilder renderStringInternal_colorValue = new StringBuilder();

    /**
     * Walks chars once: format codes change currentConfig, and every other character becomes a
     * glyph appended to the tessellator at the running x. It does not reset currentConfig or
     * stackIndex and does not start or draw the tessellator; callers do that, which is how style
     * carries from one wrapped line to the next. Each out buffer is written only if non-null, with
     * the final x, the y of the following line and the style in effect at the end.
     */
    protected void renderStringInternal(@NotNull Font font, @NotNull CharSequence chars, double x, double y, double z, boolean shadow, long baseConfig, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer) {
        double currX = x;
        this.random.setSeed(System.currentTimeMillis() / 50);
        int charLength = chars.length();
        for (int i = 0; i < charLength; i++) {
            char c = chars.charAt(i);
            // A trailing '§' with nothing after it, and a '§' before an unknown code, fall through
            // and are drawn as ordinary characters.
            if (c == '§' && i + 1 < charLength) {
                char cNext = chars.charAt(i + 1);
                if (cNext == '<') {
                    int offAmount = 1;
                    this.renderStringInternal_colorValue.setLength(0);
                    boolean ended = false;
                    if (i + 2 < charLength){
                        // At most eight characters after '<' are scanned, so the code only ends if
                        // '>' is among them, which leaves room for at most seven hex digits. For
                        // '§<ff0000>', six digits are read, '>' is found on the seventh step and
                        // offAmount becomes 8.
                        int end = Math.min(charLength - i - 2, 8);
                        for (int j = 0; j < end; j++) {
                            offAmount++;
                            char pChar = chars.charAt(i + 2 + j);
                            if (pChar == '>') {
                                ended = true;
                                break;
                            }
                            this.renderStringInternal_colorValue.append(pChar);
                        }
                    }
                    // Without a closing '>' nothing is consumed and the '§' is drawn as a glyph.
                    if (ended) {
                        // Used if the digits fail to parse, which gives white.
                        long colorInt = 0xffffffL;
                        try {
                            colorInt = decodeHexToLong(this.renderStringInternal_colorValue);
                        } catch (final NumberFormatException ignored) {

                        }
                        // If the parsed value has no alpha byte, the base alpha is kept:
                        // '§<ff0000>' gives 0xff0000 with baseConfig's alpha. A seven-digit value
                        // such as '1ffffff' has a nonzero top byte and is used as it is.
                        this.currentConfig = SF.setColor(this.currentConfig, (colorInt & 0xff000000L) == 0L ? (int)(colorInt & 0xffffffL) | (SF.getColor(baseConfig) & 0xff000000) : (int)(colorInt));
                        // Together with the loop's own increment this moves i just past '>'; with
                        // offAmount 8, i goes from the '§' to the character after the '>'.
                        i += offAmount;
                        continue;
                    }
                } else {
                    // A code's position in this table is its index. For the sixteen color codes it
                    // is also the index into Colors.allChatColors.
                    int formatCode = "0123456789abcdefklmnopr+-".indexOf(cNext);
                    if (formatCode != -1) {
                        switch (cNext) {
                            case '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' -> {
                                int rgb = Colors.allChatColors[MathHelper.clamp(formatCode, 0, 15)].value & 0xffffff;
                                // Color codes keep the base alpha, but a fully transparent base is
                                // treated as opaque, so the colored text still shows.
                                int alpha = SF.getColor(baseConfig) & 0xff000000;
                                if (alpha == 0){
                                    alpha = 0xff000000;
                                }
                                this.currentConfig = SF.setColor(this.currentConfig, rgb | alpha);
                            }
                            // Style flags are only ever added here. Only '§r', or popping an
                            // earlier state with '§-', clears them.
                            case 'k' -> this.currentConfig = SF.setObfuscated(this.currentConfig);
                            case 'l' -> this.currentConfig = SF.setBold(this.currentConfig);
                            case 'm' -> this.currentConfig = SF.setStrikethrough(this.currentConfig);
                            case 'n' -> this.currentConfig = SF.setUnderline(this.currentConfig);
                            case 'o' -> this.currentConfig = SF.setItalic(this.currentConfig);
                            case 'p' -> this.currentConfig = SF.setOutlined(this.currentConfig);
                            // Replaces the running style with baseConfig's color widened as an
                            // unsigned int, not with baseConfig itself, so nothing else in
                            // baseConfig is restored.
                            case 'r' -> this.currentConfig = Integer.toUnsignedLong(SF.getColor(baseConfig));
                            case '+' -> {
                                // The push is ignored once stackIndex reaches 31, so a deeper save
                                // is dropped. The break only leaves the switch, and the code is
                                // still consumed.
                                if (this.stackIndex == this.configStack.length - 1) {
                                    break;
                                }
                                this.configStack[this.stackIndex] = this.currentConfig;
                                this.stackIndex++;
                            }
                            case '-' -> {
                                // Popping an empty stack is ignored rather than moving the index
                                // below zero.
                                if (this.stackIndex == 0) {
                                    break;
                                }
                                this.stackIndex--;
                                this.currentConfig = this.configStack[this.stackIndex];
                            }
                        }
                        // Steps over the code character, so both characters of the two-character
                        // code are consumed.
                        i++;
                        continue;
                    }
                }
            }
            // Fallback is chosen per character, and the texture is set for each glyph because
            // consecutive characters may come from different fonts.
            Font charFont = font.canRenderChar(c) ? font : this.fallbackFont;
            this.tessellatorFont.setTexture(charFont.textureForChar(c));
            currX += renderCharInternal(charFont, this.tessellatorFont, c, currX, y, z, shadow);
        }
        if (xPosBuffer != null){
            xPosBuffer[0] = currX;
        }
        if (yPosBuffer != null){
            // Reports the top of the next line, one unit of spacing below this line's font height.
            yPosBuffer[0] = y + font.fontHeight() + 1;
        }
        if (configBuffer != null){
            configBuffer[0] = this.currentConfig;
        }
    }

    public @NotNull TessellatorFont getTessellator() {
        return this.tessellatorFont;
    }

    /**
     * Appends to the shared tessellator without starting it, drawing it or setting GL state, so
     * the caller must bracket it with startDrawing and draw on getTessellator. Only currentConfig
     * is reset; stackIndex is left as it is.
     */
    public void renderStringRaw(@NotNull Font font, @NotNull CharSequence chars, double x, double y, double z, boolean shadow, final long baseConfig) {
        this.currentConfig = baseConfig;
        this.renderStringInternal(font, chars, x, y, z, shadow, baseConfig, null, null, null);
    }

    /**
     * Sets shadow and style on the tessellator, emits one glyph and returns how far x advances.
     */
    protected double renderCharInternal(@NotNull Font font, @NotNull TessellatorFont tessellator, char c, double x, double y, double z, boolean shadow) {
        tessellator.setShadow(shadow);
        tessellator.setConfig(this.currentConfig);

        int fontIndex = FontDefault.CHARACTER_INDICES[c];

        double shift;
        if (SF.isObfuscated(this.currentConfig) && c != ' ' && fontIndex > 0) {
            shift = font.charWidth(c);
            char randomChar = font.getObfuscatedChar(c, this.random);
            font.renderChar(tessellator, randomChar, x, y, z);
        } else {
            shift = font.renderChar(tessellator, c, x, y, z);
        }
        // Bold adds one unit of advance per character; stringWidthDouble does not count this extra
        // unit.
        return shift + (SF.isBold(this.currentConfig) ? 1 : 0);
    }

    @Override
    public void renderDoubleImpl(@NotNull Font font, @NotNull CharSequence chars, double x, double y, double z, boolean shadow, long baseConfig, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer) {
        // Resets all per-string state so nothing from an earlier call carries in, then wraps one
        // renderStringInternal pass in a frame with alpha blending and the font shader.
        this.currentTex = -1;
        this.currentConfig = baseConfig;
        this.stackIndex = 0;

        GLRenderer.pushFrame();
        GLRenderer.enableState(State.BLEND);
        GLRenderer.setBlendFunc(BlendFactor.SRC_ALPHA, BlendFactor.ONE_MINUS_SRC_ALPHA);
        GLRenderer.globalSetUniforms(Shaders.FONT);

        Shaders.FONT.bind();
        // z is set once as the shader's uZ uniform for the whole batch, as well as being passed to
        // each glyph.
        GL41.glUniform1f(Shaders.FONT.getUniform("uZ"), (float)z);

        this.tessellatorFont.startDrawing();
        this.renderStringInternal(font, chars, x, y, z, shadow, baseConfig, xPosBuffer, yPosBuffer, configBuffer);
        Shaders.FONT.bind();
        this.tessellatorFont.draw();

        GLRenderer.popFrame();
    }

    @Override
    public void renderImpl(@NotNull Font font, @NotNull CharSequence chars, int x, int y, double z, boolean shadow, long baseConfig, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer) {
        // Integer coordinates are widened and drawn by the double path.
        this.renderDoubleImpl(font, chars, x, y, z, shadow, baseConfig, xPosBuffer, yPosBuffer, configBuffer);
    }

    @Override
    public void renderCenteredDoubleImpl(@NotNull Font font, @NotNull CharSequence chars, double x, double y, double z, boolean shadow, long baseConfig, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer) {
        // Shifts x left by half the width that the inherited stringWidthDouble overload without a
        // font argument measures, so chars is centered on the given x.
        this.renderDoubleImpl(font,chars,x - ((this.stringWidthDouble(chars))) / 2d,y,z,shadow , baseConfig, xPosBuffer, yPosBuffer, configBuffer);
    }

    @Override
    public void renderCenteredImpl(@NotNull Font font, @NotNull CharSequence chars, int x, int y, double z, boolean shadow, long baseConfig, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer) {
        // Integer division rounds the half width toward zero, so a width of 15 shifts x by 7.
        this.renderImpl(font,chars,x - (this.stringWidth(chars) / 2) ,y,z,shadow , baseConfig, xPosBuffer, yPosBuffer, configBuffer);
    }

    @Override
    public void renderWidthConstrainedDoubleImpl(@NotNull Font font, @NotNull CharSequence chars, double x, double y, double z, boolean shadow, long baseConfig, double maxWidth, @NotNull Alignment alignment, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer) {
        // All wrapped lines go into one tessellator batch, and currentConfig is reset only here,
        // so a style set on one line continues onto the lines after it.
        this.currentTex = -1;
        this.currentConfig = baseConfig;
        this.stackIndex = 0;

        // lines is the shared localStringList itself, so splitting again inside the loop would
        // overwrite it.
        List<String> lines = this.splitCharsIntoLines(chars, maxWidth, this.localStringList);

        GLRenderer.pushFrame();
        GLRenderer.enableState(State.BLEND);
        GLRenderer.setBlendFunc(BlendFactor.SRC_ALPHA, BlendFactor.ONE_MINUS_SRC_ALPHA);
        GLRenderer.globalSetUniforms(Shaders.FONT);

        Shaders.FONT.bind();
        GL41.glUniform1f(Shaders.FONT.getUniform("uZ"), (float)z);

        this.tessellatorFont.startDrawing();

        double currY = y;
        switch (alignment) {
            case LEFT -> {
                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i);

                    this.renderStringInternal(font, line, x, currY, z, shadow, baseConfig, this.localXPosBuffer, this.localYPosBuffer, this.localConfigBuffer);
                    // Each row advances by the font height plus one.
                    currY += font.fontHeight() + 1;
                }
            }
            case RIGHT -> {
                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i);

                    // Right alignment subtracts the line's measured width from the box's right
                    // edge, x + maxWidth.
                    this.renderStringInternal(font, line, x + (maxWidth - this.stringWidthDouble(line)), currY, z, shadow, baseConfig, this.localXPosBuffer, this.localYPosBuffer, this.localConfigBuffer);
                    currY += font.fontHeight() + 1;
                }
            }
            case CENTERED -> {
                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i);

                    this.renderStringInternal(font, line, x + (maxWidth - this.stringWidthDouble(line)) / 2, currY, z, shadow, baseConfig, this.localXPosBuffer, this.localYPosBuffer, this.localConfigBuffer);
                    currY += font.fontHeight() + 1;
                }
            }
        }

        Shaders.FONT.bind();
        this.tessellatorFont.draw();

        GLRenderer.popFrame();

        if (xPosBuffer != null){
            // Reports the box's right edge, not the end of the last line.
            xPosBuffer[0] = x + maxWidth;
        }
        if (yPosBuffer != null){
            // currY is already one row below the last line.
            yPosBuffer[0] = currY;
        }
        if (configBuffer != null){
            // Taken from the last rendered line, so a caller can continue with the style the text
            // ended in.
            configBuffer[0] = this.localConfigBuffer[0];
        }
    }

    @Override
    public void renderWidthConstrainedImpl(@NotNull Font font, @NotNull CharSequence chars, int x, int y, double z, boolean shadow, long baseConfig, int maxWidth, @NotNull Alignment alignment, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer) {
        // Same flow as the double version, but alignment uses integer stringWidth, so centering
        // truncates: with 35 units of free space the line starts at x + 17.
        this.currentTex = -1;
        this.currentConfig = baseConfig;
        this.stackIndex = 0;

        List<String> lines = this.splitCharsIntoLines(chars, maxWidth, this.localStringList);

        GLRenderer.pushFrame();
        GLRenderer.enableState(State.BLEND);
        GLRenderer.setBlendFunc(BlendFactor.SRC_ALPHA, BlendFactor.ONE_MINUS_SRC_ALPHA);
        GLRenderer.globalSetUniforms(Shaders.FONT);

        Shaders.FONT.bind();
        GL41.glUniform1f(Shaders.FONT.getUniform("uZ"), (float)z);

        this.tessellatorFont.startDrawing();

        int currY = y;
        switch (alignment) {
            case LEFT -> {
                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i);

                    this.renderStringInternal(font, line, x, currY, z, shadow, baseConfig, this.localXPosBuffer, this.localYPosBuffer, this.localConfigBuffer);
                    currY += font.fontHeight() + 1;
                }
            }
            case RIGHT -> {
                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i);

                    this.renderStringInternal(font, line, x + (maxWidth - this.stringWidth(line)), currY, z, shadow, baseConfig, this.localXPosBuffer, this.localYPosBuffer, this.localConfigBuffer);
                    currY += font.fontHeight() + 1;
                }
            }
            case CENTERED -> {
                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i);

                    this.renderStringInternal(font, line, x + (maxWidth - this.stringWidth(line)) / 2, currY, z, shadow, baseConfig, this.localXPosBuffer, this.localYPosBuffer, this.localConfigBuffer);
                    currY += font.fontHeight() + 1;
                }
            }
        }

        Shaders.FONT.bind();
        this.tessellatorFont.draw();

        GLRenderer.popFrame();

        if (xPosBuffer != null){
            xPosBuffer[0] = x + maxWidth;
        }
        if (yPosBuffer != null){
            yPosBuffer[0] = currY;
        }
        if (configBuffer != null){
            configBuffer[0] = this.localConfigBuffer[0];
        }
    }

    @Override
    public void renderConstrainedDoubleImpl(@NotNull Font font, @NotNull CharSequence chars, double x, double y, double z, boolean shadow, long baseConfig, double maxWidth, double maxHeight, @NotNull Alignment alignment, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer) {
        // Like the width-constrained render, but it stops adding lines once the used height passes
        // maxHeight. LEFT and RIGHT draw all lines in one batch, while CENTERED renders each line
        // as its own batch.
        this.currentTex = -1;
        this.currentConfig = baseConfig;
        this.stackIndex = 0;

        List<String> lines = this.splitCharsIntoLines(chars, maxWidth, this.localStringList);

        double currY = y;
        // Preset so that configBuffer receives baseConfig even if no line is rendered.
        this.localConfigBuffer[0] = baseConfig;
        switch (alignment) {
            case LEFT -> {
                GLRenderer.pushFrame();
                GLRenderer.enableState(State.BLEND);
                GLRenderer.setBlendFunc(BlendFactor.SRC_ALPHA, BlendFactor.ONE_MINUS_SRC_ALPHA);
                GLRenderer.globalSetUniforms(Shaders.FONT);

                Shaders.FONT.bind();
                GL41.glUniform1f(Shaders.FONT.getUniform("uZ"), (float)z);

                this.tessellatorFont.startDrawing();

                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i);

                    this.renderStringInternal(font, line, x, currY, z, shadow, baseConfig, null, null, this.localConfigBuffer);
                    currY += font.fontHeight() + 1;
                    // The check runs after a line is drawn, so the line that crosses the limit is
                    // still drawn. With font height 8 and maxHeight 20, rows end at 9, 18 and 27,
                    // and the break comes after the third line.
                    if ( currY - y > maxHeight){
                        break;
                    }
                }

                Shaders.FONT.bind();
                this.tessellatorFont.draw();

                GLRenderer.popFrame();
            }
            case RIGHT -> {
                GLRenderer.pushFrame();
                GLRenderer.enableState(State.BLEND);
                GLRenderer.setBlendFunc(BlendFactor.SRC_ALPHA, BlendFactor.ONE_MINUS_SRC_ALPHA);
                GLRenderer.globalSetUniforms(Shaders.FONT);

                Shaders.FONT.bind();
                GL41.glUniform1f(Shaders.FONT.getUniform("uZ"), (float)z);

                this.tessellatorFont.startDrawing();

                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i);

                    this.renderStringInternal(font, line, x + (maxWidth - this.stringWidthDouble(line)), currY, z, shadow, baseConfig, null, null, this.localConfigBuffer);
                    currY += font.fontHeight() + 1;
                    if ( currY - y > maxHeight){
                        break;
                    }
                }

                Shaders.FONT.bind();
                this.tessellatorFont.draw();

                GLRenderer.popFrame();
            }
            case CENTERED -> {
                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i);

                    // Each line goes through renderCenteredDoubleImpl, which resets currentConfig
                    // and stackIndex and opens its own frame and batch, so in this mode styles do
                    // not carry from one line to the next. The center point is the middle of the
                    // box, x + maxWidth / 2.
                    this.renderCenteredDoubleImpl(font,line,x + maxWidth / 2,currY,z,shadow,baseConfig,null,null, this.localConfigBuffer);
                    currY += font.fontHeight() + 1;
                    if ( currY - y > maxHeight){
                        break;
                    }
                }
            }
        }

        if (xPosBuffer != null){
            xPosBuffer[0] = x + maxWidth;
        }
        if (yPosBuffer != null){
            yPosBuffer[0] = currY;
        }
        if (configBuffer != null){
            configBuffer[0] = this.localConfigBuffer[0];
        }
    }

    @Override
    public void renderConstrainedImpl(@NotNull Font font, @NotNull CharSequence chars, int x, int y, double z, boolean shadow, long baseConfig, int maxWidth, int maxHeight, @NotNull Alignment alignment, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer) {
        // Integer arguments widen to the double path, so unlike the integer width-constrained
        // render, the alignment offsets here are not truncated.
        this.renderConstrainedDoubleImpl(font, chars, x, y, z, shadow, baseConfig, maxWidth, maxHeight, alignment, xPosBuffer, yPosBuffer, configBuffer);
    }

    /**
     * Builders for the line being filled and the word being collected, reused across calls.
     */
    private final StringBuilder splitLineIntoConstrainedLine_lineBuilder = new StringBuilder();
    private final StringBuilder splitLineIntoConstrainedLine_wordBuilder = new StringBuilder();

    /**
     * Greedy word wrap: characters collect into a word, words move into the line at spaces, and a
     * line is emitted when the next character would overflow it. A word that cannot fit even on
     * its own is broken with a trailing '-'. Format codes are copied into the word with no width,
     * so they survive into the rendered lines.
     */
    protected void splitLineIntoConstrainedLine(@NotNull Font font, @NotNull CharSequence line, double maxWidth, @NotNull List<String> output) {
        // Widths of the dash and space chars used below
        double dashWidth = font.charWidthDouble('-');
        double spaceWidth = font.charWidthDouble(' ');

        double currLineWidth = 0;
        double currWordWidth = 0;
        this.splitLineIntoConstrainedLine_lineBuilder.setLength(0);
        this.splitLineIntoConstrainedLine_wordBuilder.setLength(0);
        int length = line.length();
        for (int i = 0; i < length; i++) {
            char c = line.charAt(i);

            if (c == '\n'){
                // New line symbol detected so reset everything
                this.splitLineIntoConstrainedLine_lineBuilder.append(this.splitLineIntoConstrainedLine_wordBuilder);
                this.splitLineIntoConstrainedLine_wordBuilder.setLength(0);
                currWordWidth = 0;
                // Lines ended by a newline are added untrimmed and even when empty, so blank lines
                // are kept.
                output.add(this.splitLineIntoConstrainedLine_lineBuilder.toString());
                this.splitLineIntoConstrainedLine_lineBuilder.setLength(0);
                currLineWidth = 0;
                continue;
            }

            // A tab becomes three spaces inside the current word, so it counts as three space
            // widths but is never a wrap point.
            if (c == '\t'){
                this.splitLineIntoConstrainedLine_wordBuilder.append("   ");
                currWordWidth += spaceWidth * 3;
                continue;
            }

            if (c == '§' && i + 1 < length) {
                char cN = line.charAt(i + 1);
                if (cN == '<') {
                    int offAmount = 1;
                    boolean ended = false;
                    // Uses the same eight-character limit for '>' as renderStringInternal, so a
                    // color code is copied whole only when the renderer would also read it as a
                    // code.
                    for (int j = 0; j < 8 && j + i + 2 < length; j++) {
                        offAmount++;
                        if (line.charAt(j + i + 2) == '>') {
                            ended = true;
                            break;
                        }
                    }
                    if (ended) {
                        // Copies from '§' through '>' inclusive, which is offAmount + 1 characters
                        // starting at i.
                        this.splitLineIntoConstrainedLine_wordBuilder.append(line, i, i + offAmount + 1);
                        i += offAmount;
                        continue;
                    }
                }else {
                    if ("0123456789abcdefklmnopr+-".indexOf(cN) != -1){
                        this.splitLineIntoConstrainedLine_wordBuilder.append(line,i,i + 2);
                        i++;
                        continue;
                    }
                }
            }

            // Measured with the same per-character font fallback that the renderer uses.
            double charWidth = font.canRenderChar(c) ? font.charWidthDouble(c) : this.fallbackFont.charWidthDouble(c);
            if (c != ' ' && currWordWidth + charWidth + dashWidth > maxWidth){
                // Word is longer than max width so hypenate it
                this.splitLineIntoConstrainedLine_wordBuilder.append('-');
                // The hyphenated fragment joins whatever words the line already holds before the
                // line is emitted.
                this.splitLineIntoConstrainedLine_lineBuilder.append(this.splitLineIntoConstrainedLine_wordBuilder);
                this.splitLineIntoConstrainedLine_wordBuilder.setLength(0);
                this.splitLineIntoConstrainedLine_wordBuilder.append(c);
                currWordWidth = charWidth;
                // With every character and the dash 6 wide and maxWidth 20, 'abc' tests 12 for 'a'
                // and 18 for 'b', but 24 for 'c', so 'ab-' ends the line and 'c' starts the next
                // word.
                output.add(this.splitLineIntoConstrainedLine_lineBuilder.toString().trim());
                this.splitLineIntoConstrainedLine_lineBuilder.setLength(0);
                currLineWidth = 0;
                continue;
            }

            if (c != ' ' && (currLineWidth + currWordWidth + charWidth) > maxWidth){
                // Line cant fit new word so reset line and append word onto next line
                this.splitLineIntoConstrainedLine_wordBuilder.append(c);
                currWordWidth += charWidth;
                // The emitted line holds only the finished words, and the character stays in the
                // carried word, so the whole word moves to the next line.
                output.add(this.splitLineIntoConstrainedLine_lineBuilder.toString().trim());
                this.splitLineIntoConstrainedLine_lineBuilder.setLength(0);
                currLineWidth = 0;
                continue;
            }

            if (c == ' '){
                // Finished word
                this.splitLineIntoConstrainedLine_lineBuilder.append(this.splitLineIntoConstrainedLine_wordBuilder).append(' ');
                // Line width grows by the finished word plus one space width.
                currLineWidth += currWordWidth + spaceWidth;
                this.splitLineIntoConstrainedLine_wordBuilder.setLength(0);
                currWordWidth = 0;
            }else {
                this.splitLineIntoConstrainedLine_wordBuilder.append(c);
                currWordWidth += charWidth;
            }
        }

        // Whatever is left is flushed as the last line, and dropped if it is only whitespace.
        this.splitLineIntoConstrainedLine_lineBuilder.append(this.splitLineIntoConstrainedLine_wordBuilder);
        String remainder = this.splitLineIntoConstrainedLine_lineBuilder.toString().trim();
        if (!remainder.isEmpty()) {
            output.add(remainder);
        }
    }

    @Override
    public @NotNull List<String> splitCharsIntoLines(@NotNull Font font, @NotNull CharSequence chars, double maxWidth, @Nullable List<String> output) {
        // A caller-supplied list is cleared, filled and returned; otherwise a new list is
        // returned.
        @NotNull List<String> o = output == null ? new ArrayList<>() : output;
        o.clear();
        this.splitLineIntoConstrainedLine(font, chars, maxWidth, o);
        return o;
    }

    @Override
    public @NotNull List<String> splitLinesIntoConstrainedLines(@NotNull Font font, @NotNull List<String> lines, double maxWidth, @Nullable List<String> output) {
        // Cleared once, then each input line appends its wrapped lines in order.
        @NotNull List<String> o = output == null ? new ArrayList<>() : output;
        o.clear();
        for (int i = 0; i < lines.size(); i++) {
            this.splitLineIntoConstrainedLine(font, lines.get(i), maxWidth, o);
        }
        return o;
    }

    @Override
    public double heightOfConstrainedChars(@NotNull Font font, @NotNull CharSequence chars, double maxWidth) {
        this.splitCharsIntoLines(chars, maxWidth, this.localStringList);
        // Wraps through the overload without a font argument, then multiplies the line count by
        // the row height: three lines in a font 8 high give 27.
        return this.localStringList.size() * (font.fontHeight() + 1);
    }

    @Override
    public double heightOfLines(@NotNull Font font, @NotNull List<@NotNull String> lines, double maxWidth) {
        // Overwrites localStringList, then uses the same row-height product as
        // heightOfConstrainedChars.
        this.splitLinesIntoConstrainedLines(lines, maxWidth, this.localStringList);
        return this.localStringList.size() * (font.fontHeight() + 1);
    }

    @Override
    public double stringWidthDouble(@NotNull Font font, @NotNull CharSequence chars) {
        // Sums glyph widths with the renderer's per-character fallback and skips format codes.
        // Bold's extra unit, tabs and newlines get no special handling.
        double width = 0;
        int length = chars.length();
        for (int i = 0; i < length; i ++) {
            char c = chars.charAt(i);
            if (c == '§' && i + 1 < length) {
                char cN = chars.charAt(i + 1);
                if (cN == '<') {
                    int offAmount = 1;
                    boolean ended = false;
                    // Uses the same eight-character limit for '>' as the renderer and the
                    // splitter, so only a code that the renderer reads counts as zero width.
                    for (int j = i + 2; j < length && j < i + 10; j++) {
                        offAmount++;
                        if (chars.charAt(j) == '>') {
                            ended = true;
                            break;
                        }
                    }
                    if (ended) {
                        i += offAmount;
                        continue;
                    }
                }else {
                    if ("0123456789abcdefklmnopr+-".indexOf(cN) != -1){
                        i++;
                        continue;
                    }
                }
            }
            width += font.canRenderChar(c) ? font.charWidthDouble(c) : this.fallbackFont.charWidthDouble(c);
        }
        return width;
    }

    @Override
    public @NotNull Font getFont() {
        // A null font resolves to the setting's current value on each call, so a change to the
        // setting takes effect without a new renderer.
        return this.font == null ? GameSettings.FONT.value : this.font;
    }

    /**
     * Decodes the given char sequence into an int
     *
     * @param hexSequence The hexadecimal char sequence to decode
     * @return The value parsed
     *
     * @throws NumberFormatException If any of the chars in the char sequence are not a hexadecimal
     */
    public static int decodeHexToInt(@NotNull final CharSequence hexSequence) throws NumberFormatException {
        int value = 0x00000000;
        int length = hexSequence.length();

        // Reads digits from the last one backwards and places digit i at bit 4*i: '1a' gives 0xA
        // and then 0x10, for 0x1A. Java masks int shift distances to five bits, so a ninth digit
        // would be ORed back into the lowest nibble.
        for (int i = 0; i < length; i ++) {
            char c = hexSequence.charAt(length - i - 1);
            switch (c) {
                case 'F', 'f' -> value |= 0xF << (4 * i);
                case 'E', 'e' -> value |= 0xE << (4 * i);
                case 'D', 'd' -> value |= 0xD << (4 * i);
                case 'C', 'c' -> value |= 0xC << (4 * i);
                case 'B', 'b' -> value |= 0xB << (4 * i);
                case 'A', 'a' -> value |= 0xA << (4 * i);
                case '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' -> value |= (c - '0') << (4 * i);
                default -> throw new NumberFormatException("Illegal non hex char '" + c + "'");
            }
        }

        return value;
    }

    /**
     * Decodes the given char sequence into an long
     *
     * @param hexSequence The hexadecimal char sequence to decode
     * @return The value parsed
     *
     * @throws NumberFormatException If any of the chars in the char sequence are not a hexadecimal
     */
    public static long decodeHexToLong(@NotNull final CharSequence hexSequence) throws NumberFormatException {
        long value = 0x0000000000000000L;
        int length = hexSequence.length();

        // Same backward digit walk with long shifts, so up to sixteen digits fit before shift
        // distances wrap; renderStringInternal passes at most seven.
        for (int i = 0; i < length; i ++) {
            char c = hexSequence.charAt(length - i - 1);
            switch (c) {
                case 'F', 'f' -> value |= 0xFL << (4 * i);
                case 'E', 'e' -> value |= 0xEL << (4 * i);
                case 'D', 'd' -> value |= 0xDL << (4 * i);
                case 'C', 'c' -> value |= 0xCL << (4 * i);
                case 'B', 'b' -> value |= 0xBL << (4 * i);
                case 'A', 'a' -> value |= 0xAL << (4 * i);
                case '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' -> value |= (long) (c - '0') << (4 * i);
                default -> throw new NumberFormatException("Illegal non hex char '" + c + "'");
            }
        }

        return value;
    }
}

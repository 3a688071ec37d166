/*
 * Declares the operations that concrete font renderers supply: drawing at int or double positions,
 * centred or within a width or box, wrapping text into lines, and measuring height and width.
 * Every abstract operation takes an explicit Font. The non-abstract overloads fill in getFont()
 * and forward, and stringWidth adds int truncation on top of that. RenderBuilder gathers the text,
 * position, shadow flag and colour, and its call() issues a single renderImpl on the enclosing
 * renderer.
 */
package net.minecraft.client.render.font;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the font renderers. The *Impl methods take the font explicitly; the overloads without a
 * font use getFont(). Buffers passed as null are not written.
 */
public abstract class FontRenderer {

    /**
     * Horizontal placement in a box; multiplier is the share of the free space put before the text
     * (the HUD also uses it for vertical placement, LEFT meaning top).
     */
    public enum Alignment {
        /**
         * Example: with 40 pixels of free space, CENTERED puts 0.5 * 40 = 20 before the text and
         * RIGHT puts all 40.
         */
        LEFT(0.0f), CENTERED(0.5f), RIGHT(1.0f);

        public final float multiplier;

        Alignment(float multiplier) {
            this.multiplier = multiplier;
        }
    }

    public abstract void init();

    public abstract @NotNull Font getFont();

    /**
     * The Double variants take fractional coordinates and widths. The WidthConstrained variants
     * wrap at maxWidth and place each line by alignment, and the Constrained ones also take
     * maxHeight.
     */
    public abstract void renderImpl(@NotNull Font font, @NotNull CharSequence chars, int x, int y, double z, boolean shadow, long baseConfig, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer);

    public abstract void renderDoubleImpl(@NotNull Font font, @NotNull CharSequence chars, double x, double y, double z, boolean shadow, long baseConfig, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer);

    public abstract void renderCenteredImpl(@NotNull Font font, @NotNull CharSequence chars, int x, int y, double z, boolean shadow, long baseConfig, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer);

    public abstract void renderCenteredDoubleImpl(@NotNull Font font, @NotNull CharSequence chars, double x, double y, double z, boolean shadow, long baseConfig, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer);

    public abstract void renderWidthConstrainedImpl(@NotNull Font font, @NotNull CharSequence chars, int x, int y, double z, boolean shadow, long baseConfig, int maxWidth, @NotNull Alignment alignment, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer);

    public abstract void renderWidthConstrainedDoubleImpl(@NotNull Font font, @NotNull CharSequence chars, double x, double y, double z, boolean shadow, long baseConfig, double maxWidth, @NotNull Alignment alignment, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer);

    public abstract void renderConstrainedImpl(@NotNull Font font, @NotNull CharSequence chars, int x, int y, double z, boolean shadow, long baseConfig, int maxWidth, int maxHeight, @NotNull Alignment alignment, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer);

    public abstract void renderConstrainedDoubleImpl(@NotNull Font font, @NotNull CharSequence chars, double x, double y, double z, boolean shadow, long baseConfig, double maxWidth, double maxHeight, @NotNull Alignment alignment, double[] xPosBuffer, double[] yPosBuffer, final long[] configBuffer);

    /**
     * The output list may be null; the same list, or whatever the implementation returns, comes
     * back to the caller.
     */
    public abstract @NotNull List<String> splitCharsIntoLines(@NotNull Font font, @NotNull CharSequence chars, double maxWidth, @Nullable List<String> output);

    public @NotNull List<String> splitCharsIntoLines(@NotNull CharSequence chars, double maxWidth, @Nullable List<String> output) {
        return this.splitCharsIntoLines(this.getFont(), chars, maxWidth, output);
    }

    public abstract @NotNull List<String> splitLinesIntoConstrainedLines(@NotNull Font font, @NotNull List<String> lines, double maxWidth, @Nullable List<String> output);

    public @NotNull List<String> splitLinesIntoConstrainedLines(@NotNull List<String> lines, double maxWidth, @Nullable List<String> output) {
        return this.splitLinesIntoConstrainedLines(this.getFont(), lines, maxWidth, output);
    }

    public abstract double heightOfConstrainedChars(@NotNull Font font, @NotNull CharSequence chars, double maxWidth);

    public abstract double heightOfLines(@NotNull Font font, @NotNull List<@NotNull String> lines, double maxWidth);

    public abstract double stringWidthDouble(@NotNull Font font, @NotNull CharSequence chars);

    public double stringWidthDouble(@NotNull CharSequence chars) {
        return this.stringWidthDouble(this.getFont(), chars);
    }

    /**
     * Truncates toward zero, so a width of 12.7 becomes 12.
     */
    public int stringWidth(@NotNull CharSequence chars) {
        return (int) this.stringWidthDouble(chars);
    }

    /**
     * Starts a left-aligned draw at (x, y) in opaque white without shadow; call() draws it.
     */
    public @NotNull RenderBuilder render(@NotNull CharSequence chars, int x, int y) {
        return new RenderBuilder(chars, x, y);
    }

    /**
     * An inner class rather than a static one, so call() can reach the enclosing renderer's
     * renderImpl and getFont.
     */
    public final class RenderBuilder {
        private final CharSequence chars;
        private final int x, y;
        private boolean shadow = false;
        /**
         * The int literal 0xFFFFFFFF is -1, which is opaque white in ARGB.
         */
        private int argb = 0xFFFFFFFF;

        private RenderBuilder(@NotNull CharSequence chars, int x, int y) {
            this.chars = chars;
            this.x = x;
            this.y = y;
        }

        /**
         * The setters return this, so calls chain up to call().
         */
        public @NotNull RenderBuilder setShadow() {
            this.shadow = true;
            return this;
        }

        public @NotNull RenderBuilder setColor(int argb) {
            this.argb = argb;
            return this;
        }

        public void call() {
            // Draws at depth 0 with no position or config buffers; the colour is the only part of
            // the base config that is set.
            renderImpl(getFont(), this.chars, this.x, this.y, 0.0, this.shadow, SF.setColor(0L, this.argb), null, null, null);
        }
    }
}

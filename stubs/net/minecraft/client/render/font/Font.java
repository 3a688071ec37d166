// Stand-in for the host game: a font (glyph widths, height and drawing into the font tessellator).
// The font art is missing, so widths are plain and fixed: see FontDefault and Fonts.
package net.minecraft.client.render.font;

import java.util.Random;

import net.minecraft.client.render.tessellator.TessellatorFont;

import org.jetbrains.annotations.NotNull;

public abstract class Font {

    public abstract boolean canRenderChar(char c);

    public abstract int charWidth(char c);

    public double charWidthDouble(char c) {
        return this.charWidth(c);
    }

    public int fontHeight() {
        return 8;
    }

    public int textureForChar(char c) {
        return c >> 8;
    }

    /**
     * A random printable ASCII char other than the space (of the same width in FontDefault).
     */
    public char getObfuscatedChar(char c, @NotNull Random random) {
        return (char) ('!' + random.nextInt(94));
    }

    /**
     * Adds the glyph to the tessellator and returns its advance.
     */
    public double renderChar(@NotNull TessellatorFont tessellator, char c, double x, double y, double z) {
        tessellator.addChar(c, x, y, z);
        return this.charWidthDouble(c);
    }
}

// Stand-in for the host game: the default font. Plain fixed widths: it draws the printable ASCII
// characters ' ' to '~', the space 4 wide and every other one 6 wide, all 8 high; anything else
// falls back to Fonts.UNICODE.
package net.minecraft.client.render.font;

public class FontDefault extends Font {
    /**
     * Glyph slot of each char in the font sheet: the ASCII code for ' '..'~', 0 for none.
     */
    public static final int[] CHARACTER_INDICES = new int[65536];

    static {
        for (int c = ' '; c <= '~'; c++) {
            CHARACTER_INDICES[c] = c;
        }
    }

    @Override
    public boolean canRenderChar(char c) {
        return CHARACTER_INDICES[c] > 0;
    }

    @Override
    public int charWidth(char c) {
        return c == ' ' ? 4 : 6;
    }
}

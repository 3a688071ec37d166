// Stand-in for the host game: the registered fonts. DEFAULT is FontDefault (ASCII; space 4, rest 6);
// UNICODE draws every char, each 8 wide, 8 high, and is the fallback font.
package net.minecraft.client.render.font;

public final class Fonts {
    public static final Font DEFAULT = new FontDefault();
    public static final Font UNICODE = new Font() {
        @Override
        public boolean canRenderChar(char c) {
            return true;
        }

        @Override
        public int charWidth(char c) {
            return 8;
        }
    };

    private Fonts() {
    }
}

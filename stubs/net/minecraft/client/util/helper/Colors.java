// Stand-in for the host game: the colour tables. The 16 chat colours are the 16-colour CGA
// palette, in the order of the codes 0-9, a-f.
package net.minecraft.client.util.helper;

public final class Colors {
    public static final Color[] allChatColors = new Color[16];

    static {
        int[] rgb = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xAA5500, 0xAAAAAA,
                0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
        for (int i = 0; i < 16; i++) {
            allChatColors[i] = new Color(0xFF000000 | rgb[i]);
        }
    }

    private Colors() {
    }

    public static final class Color {
        /** ARGB. */
        public final int value;

        public Color(int value) {
            this.value = value;
        }
    }
}

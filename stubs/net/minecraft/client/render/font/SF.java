// Stand-in for the host game: the font style config packed in a long: ARGB colour in the low 32
// bits, style flags above.
package net.minecraft.client.render.font;

public final class SF {
    private static final String[] NAMES = {"obfuscated", "bold", "strikethrough", "underline", "italic", "outlined"};
    public static final long OBFUSCATED = 1L << 32, BOLD = 1L << 33, STRIKETHROUGH = 1L << 34, UNDERLINE = 1L << 35, ITALIC = 1L << 36, OUTLINED = 1L << 37;

    private SF() {
    }

    public static long setColor(long config, int argb) {
        return (config & ~0xFFFFFFFFL) | Integer.toUnsignedLong(argb);
    }

    public static int getColor(long config) {
        return (int) config;
    }

    public static long setObfuscated(long config) {
        return config | OBFUSCATED;
    }

    public static long setBold(long config) {
        return config | BOLD;
    }

    public static long setStrikethrough(long config) {
        return config | STRIKETHROUGH;
    }

    public static long setUnderline(long config) {
        return config | UNDERLINE;
    }

    public static long setItalic(long config) {
        return config | ITALIC;
    }

    public static long setOutlined(long config) {
        return config | OUTLINED;
    }

    public static boolean isObfuscated(long config) {
        return (config & OBFUSCATED) != 0;
    }

    public static boolean isBold(long config) {
        return (config & BOLD) != 0;
    }

    /**
     * The set style flags as "[bold italic] ", or "" when none.
     */
    public static String styleNames(long config) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < NAMES.length; i++) {
            if ((config >>> 32 & 1L << i) != 0) {
                sb.append(sb.length() == 0 ? "[" : " ").append(NAMES[i]);
            }
        }
        return sb.length() == 0 ? "" : sb.append("] ").toString();
    }
}

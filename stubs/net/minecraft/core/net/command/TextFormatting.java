// Stand-in for the host game: the text formatting codes that the font renderer parses. The colours
// follow Colors.allChatColors; toString() gives the '§' code.
package net.minecraft.core.net.command;

public enum TextFormatting {
    BLACK('0'), BLUE('1'), GREEN('2'), CYAN('3'), DARK_RED('4'), PURPLE('5'), BROWN('6'), LIGHT_GRAY('7'),
    GRAY('8'), LIGHT_BLUE('9'), LIME('a'), AQUA('b'), RED('c'), PINK('d'), YELLOW('e'), WHITE('f'),
    OBFUSCATED('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), OUTLINED('p'), RESET('r'),
    PUSH('+'), POP('-');

    public final char code;

    TextFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + this.code;
    }
}

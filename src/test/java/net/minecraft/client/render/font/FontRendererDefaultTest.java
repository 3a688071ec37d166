package net.minecraft.client.render.font;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.render.font.FontRenderer.Alignment;
import net.minecraft.client.render.renderer.Shaders;
import net.minecraft.core.net.command.TextFormatting;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL41;

// Default font: space 4 wide, other ASCII 6, fallback 8, height 8.
class FontRendererDefaultTest {
    private static final long WHITE = 0xFFFFFFFFL;
    private final FontRendererDefault font = new FontRendererDefault(Fonts.DEFAULT);

    @BeforeEach
    void init() {
        this.font.init();
    }

    private static List<String> out(Runnable r) {
        PrintStream old = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true, StandardCharsets.UTF_8));
        try {
            r.run();
        } finally {
            System.setOut(old);
        }
        return b.toString(StandardCharsets.UTF_8).lines().toList();
    }

    private List<String> draw(String s, long base) {
        return out(() -> this.font.renderImpl(Fonts.DEFAULT, s, 0, 0, 0, false, base, null, null, null));
    }

    private List<String> box(String s, int width, int height, Alignment a) {
        return out(() -> this.font.renderConstrainedImpl(Fonts.DEFAULT, s, 0, 0, 0, false, WHITE, width, height, a, null, null, null));
    }

    @Test
    void drawsWrappedColouredTextAndHudLines() {
        assertEquals(List.of("text 0 0 ffff5555 Hello", "text 0 9 ffffffff wonde-", "text 0 18 ffffffff rful", "text 0 27 ffffffff world"),
                out(() -> this.font.renderWidthConstrainedImpl(Fonts.DEFAULT, "§cHello§r wonderful world", 0, 0, 2.0, false, WHITE, 40, Alignment.LEFT, null, null, null)));
        assertEquals(2.0f, GL41.UNIFORM_1F.get(Shaders.FONT.getUniform("uZ")));
        assertEquals(List.of("text 62 52 80ffffff Day ", "text 84 52 80ffff55 2"),
                out(() -> this.font.render("Day " + TextFormatting.YELLOW + "2", 62, 52).setShadow().setColor(0x80FFFFFF).call()));
    }

    @Test
    void wrapsAndMeasuresWithoutCodes() {
        List<String> lines = this.font.splitCharsIntoLines("§cHello§r wonderful world", 40, null);
        assertEquals(List.of("§cHello§r", "wonde-", "rful", "world"), lines);
        assertEquals(List.of(30, 36, 24, 30), lines.stream().map(this.font::stringWidth).toList());
        // A space that overflows ends the line; it is never carried into the next word.
        assertEquals(List.of("one two", "three", "four"), this.font.splitCharsIntoLines("one two three four", 40, null));
    }

    @Test
    void colourCodes() {
        // Six digits keep the base alpha, a nonzero top byte is used as is, bad digits give white.
        assertEquals(List.of("text 0 0 ffff0000 a", "text 6 0 ff000012 b", "text 12 0 01abcdef c", "text 18 0 ffffffff d"),
                draw("§<ff0000>a§<12>b§<1abcdef>c§c§<zz>d", WHITE));
        // No closing '>' within eight chars, an unknown code and a trailing '§' are drawn.
        assertEquals(List.of("text 0 0 ffffffff §<123456789>a§z§"), draw("§<123456789>a§z§", WHITE));
        // A chat colour makes a transparent base opaque; a hex colour keeps its alpha.
        assertEquals(List.of("text 0 0 ffff5555 a", "text 6 0 00ff0000 b"), draw("§ca§<ff0000>b", 0x00FFFFFFL));
    }

    @Test
    void styleStackPushesPopsAndStopsAtItsEnds() {
        assertEquals(List.of("text 0 0 ffffff55 [bold] a", "text 7 0 ffff5555 bc"), draw("§c§+§l§ea§-b§-c", WHITE));
        // 31 saves fit; the 32nd (yellow) is dropped, so the pop returns red.
        assertEquals(List.of("text 0 0 ffff5555 x"), draw("§c" + "§+".repeat(31) + "§e§+§a§-x", WHITE));
    }

    @Test
    void resetRestoresOnlyTheBaseColour() {
        assertEquals(List.of("text 0 0 ffffffff [bold] a", "text 7 0 ffff5555 [bold italic] b", "text 14 0 ffffffff c"),
                draw("a§o§cb§rc", SF.setBold(WHITE)));
    }

    @Test
    void obfuscationReplacesDefaultFontGlyphsButNotSpacesOrFallbackGlyphs() {
        List<String> lines = draw("§k" + "a".repeat(20) + " é", WHITE);
        assertEquals(1, lines.size());
        String run = lines.get(0).substring("text 0 0 ffffffff [obfuscated] ".length());
        assertEquals(" é", run.substring(20));
        assertNotEquals("a".repeat(20), run.substring(0, 20));
    }

    @Test
    void alignments() {
        // "abcd" (24) and "efg" (18) in 41: the int path truncates the centre offset.
        String text = "abcd efg";
        assertEquals(List.of("text 8 0 ffffffff abcd", "text 11 9 ffffffff efg"),
                out(() -> this.font.renderWidthConstrainedImpl(Fonts.DEFAULT, text, 0, 0, 0, false, WHITE, 41, Alignment.CENTERED, null, null, null)));
        assertEquals(List.of("text 8.5 0 ffffffff abcd", "text 11.5 9 ffffffff efg"),
                out(() -> this.font.renderWidthConstrainedDoubleImpl(Fonts.DEFAULT, text, 0, 0, 0, false, WHITE, 41, Alignment.CENTERED, null, null, null)));
        assertEquals(List.of("text 17 0 ffffffff abcd", "text 23 9 ffffffff efg"), box(text, 41, 100, Alignment.RIGHT));
        // The line crossing maxHeight is still drawn, then drawing stops.
        assertEquals(List.of("text 0 0 ffffffff a", "text 0 9 ffffffff b"), box("a\nb\nc", 40, 10, Alignment.LEFT));
        // Styles carry over lines, except in the centred box, which draws each line alone.
        assertEquals(List.of("text 0 0 ffff5555 a", "text 0 9 ffff5555 b"), box("§ca\nb", 40, 100, Alignment.LEFT));
        assertEquals(List.of("text 17 0 ffff5555 a", "text 17 9 ffffffff b"), box("§ca\nb", 40, 100, Alignment.CENTERED));
    }

    @Test
    void wrapping() {
        assertEquals(List.of("ab", "", "cd"), this.font.splitCharsIntoLines("ab\n\ncd", 100, null));
        // A tab is three spaces inside the word, never a break.
        assertEquals(List.of("ab   -", "cde"), this.font.splitCharsIntoLines("ab\tcde", 30, null));
        assertEquals(List.of("ab"), this.font.splitCharsIntoLines("ab\n  \t", 100, null));
        List<String> reused = new ArrayList<>(List.of("old"));
        assertSame(reused, this.font.splitLinesIntoConstrainedLines(List.of("abcdefgh", "x"), 30, reused));
        assertEquals(List.of("abcd-", "efgh", "x"), reused);
    }

    @Test
    void heightsAndWidths() {
        assertEquals(27.0, this.font.heightOfConstrainedChars(Fonts.DEFAULT, "ab\n\ncd", 100));
        assertEquals(27.0, this.font.heightOfLines(Fonts.DEFAULT, List.of("abcdefgh", "x"), 30));
        // Codes take no width (a '>' past eight characters leaves '§<' drawn, as the renderer
        // does), bold adds none, fallback is 8.
        assertEquals(6 + 8 + 6 + 6 + 8 + 11 * 6, this.font.stringWidth("§<ff0000>a§z§lb§<123456789>"));
        assertEquals(8.0, this.font.stringWidthDouble("é"));
    }

    @Test
    void hexDecoding() {
        assertEquals(0x1AF, FontRendererDefault.decodeHexToInt("1aF"));
        assertEquals(0xFFFFFFFFFFL, FontRendererDefault.decodeHexToLong("ffffffffff"));
        for (String bad : new String[]{"0x1f", " 1", "-1", "g"}) {
            assertThrows(NumberFormatException.class, () -> FontRendererDefault.decodeHexToInt(bad));
            assertThrows(NumberFormatException.class, () -> FontRendererDefault.decodeHexToLong(bad));
        }
    }
}

// Stand-in for the host game: the font tessellator. Glyphs added between startDrawing and draw
// are printed by draw, one line per run of consecutive glyphs on one line with one style:
// "text X Y AARRGGBB [styles] TEXT", X Y being the run's screen position after the model matrix
// at the time its first glyph was added. The shadow is drawn by the GPU, so it is not printed.
package net.minecraft.client.render.tessellator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.render.font.SF;
import net.minecraft.client.render.renderer.GLRenderer;

import org.jetbrains.annotations.NotNull;

public class TessellatorFont extends Tessellator {
    public final String name;
    private final List<String> lines = new ArrayList<>();
    private final StringBuilder run = new StringBuilder();
    private String runHead;
    private long runConfig;
    private double runY, lastX;
    private long config;
    private boolean shadow;
    private int texture;

    public TessellatorFont(@NotNull String name, int bufferSize) {
        this.name = name;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public void setConfig(long config) {
        this.config = config;
    }

    public void startDrawing() {
        this.lines.clear();
        this.run.setLength(0);
    }

    public void addChar(char c, double x, double y, double z) {
        if (this.run.length() == 0 || this.config != this.runConfig || y != this.runY || x <= this.lastX) {
            this.flush();
            this.runConfig = this.config;
            this.runY = y;
            this.runHead = "text " + GLRenderer.toScreen(x, y) + " " + String.format("%08x ", SF.getColor(this.config)) + SF.styleNames(this.config);
        }
        this.lastX = x;
        this.run.append(c);
    }

    private void flush() {
        if (this.run.length() > 0) {
            this.lines.add(this.runHead + this.run);
        }
        this.run.setLength(0);
    }

    public void draw() {
        this.flush();
        this.lines.forEach(System.out::println);
        this.lines.clear();
    }
}

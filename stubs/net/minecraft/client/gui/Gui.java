// Stand-in for the host game: the GUI drawing base. Draws print one line each, at the screen
// position after GLRenderer's model matrix: "icon PATH X Y W H", "rect X Y W H AARRGGBB".
package net.minecraft.client.gui;

import net.minecraft.client.render.renderer.GLRenderer;
import net.minecraft.client.render.texture.stitcher.IconCoordinate;

import org.jetbrains.annotations.NotNull;

public class Gui {
    public Gui() {
    }

    public void drawGuiIcon(int x, int y, int width, int height, @NotNull IconCoordinate icon) {
        System.out.println("icon " + icon + " " + GLRenderer.toScreen(x, y) + " " + width + " " + height);
    }

    public void drawRectWidthHeight(int x, int y, int width, int height, int argb) {
        System.out.println("rect " + GLRenderer.toScreen(x, y) + " " + width + " " + height + " " + String.format("%08x", argb));
    }
}

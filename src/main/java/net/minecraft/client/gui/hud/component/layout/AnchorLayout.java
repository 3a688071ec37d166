package net.minecraft.client.gui.hud.component.layout;

import net.minecraft.client.gui.hud.component.ComponentAnchor;
import net.minecraft.client.gui.hud.component.HudComponentMovable;

import org.jetbrains.annotations.NotNull;

/**
 * Puts the component's anchor point on the screen's anchor point. With BOTTOM_CENTER on both, a
 * 187x22 box on a 427x240 screen lands at x = 213 - 93 = 120, y = 240 - 22 = 218 (before the
 * component's own anchor shifts).
 */
public class AnchorLayout extends Layout {
    @NotNull
    public final ComponentAnchor screenAnchor;
    @NotNull
    public final ComponentAnchor componentAnchor;

    public AnchorLayout(@NotNull ComponentAnchor screenAnchor, @NotNull ComponentAnchor componentAnchor) {
        this.screenAnchor = screenAnchor;
        this.componentAnchor = componentAnchor;
    }

    @Override
    public int getComponentX(@NotNull HudComponentMovable component, int xSizeScreen) {
        return (int) (xSizeScreen * this.screenAnchor.xPosition) - component.getDisplayedAnchorX(this.componentAnchor);
    }

    @Override
    public int getComponentY(@NotNull HudComponentMovable component, int ySizeScreen) {
        return (int) (ySizeScreen * this.screenAnchor.yPosition) - component.getDisplayedAnchorY(this.componentAnchor);
    }
}

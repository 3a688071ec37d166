package net.minecraft.client.gui.hud.component.layout;

import net.minecraft.client.gui.hud.component.HudComponentMovable;

import org.jetbrains.annotations.NotNull;

/**
 * Places a component on a screen of the given size: the coordinates of its top-left corner.
 */
public abstract class Layout {
    public abstract int getComponentX(@NotNull HudComponentMovable component, int xSizeScreen);

    public abstract int getComponentY(@NotNull HudComponentMovable component, int ySizeScreen);
}

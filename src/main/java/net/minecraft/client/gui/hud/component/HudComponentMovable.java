package net.minecraft.client.gui.hud.component;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.hud.HudIngame;
import net.minecraft.client.gui.hud.component.layout.Layout;

import org.jetbrains.annotations.NotNull;

/**
 * A HUD element placed on the screen by its layout. The base size is the one given at
 * construction. Displayed sizes are what the layout places and true sizes what the element
 * covers; subclasses may swap their axes, so the base getters never call the overridable ones.
 */
public abstract class HudComponentMovable {
    protected final Minecraft mc = Minecraft.getMinecraft();
    @NotNull
    public final String key;
    private final int xSize;
    private final int ySize;
    @NotNull
    private final Layout layout;

    public HudComponentMovable(@NotNull String key, int xSize, int ySize, @NotNull Layout layout) {
        this.key = key;
        this.xSize = xSize;
        this.ySize = ySize;
        this.layout = layout;
    }

    public @NotNull Layout getLayout() {
        return this.layout;
    }

    public int getBaseXSize() {
        return this.xSize;
    }

    public int getBaseYSize() {
        return this.ySize;
    }

    public int getDisplayedXSize() {
        return this.xSize;
    }

    public int getDisplayedYSize() {
        return this.ySize;
    }

    public int getTrueXSize() {
        return this.xSize;
    }

    public int getTrueYSize() {
        return this.ySize;
    }

    /**
     * Offset of the anchor point from the component's left edge, within its displayed width.
     */
    public int getDisplayedAnchorX(@NotNull ComponentAnchor anchor) {
        return (int) (this.getDisplayedXSize() * anchor.xPosition);
    }

    public int getDisplayedAnchorY(@NotNull ComponentAnchor anchor) {
        return (int) (this.getDisplayedYSize() * anchor.yPosition);
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    public abstract void render(HudIngame hud, int xSizeScreen, int ySizeScreen, float partialTick);

    public abstract void renderPreview(Gui gui, @NotNull Layout layout, int xSizeScreen, int ySizeScreen);
}

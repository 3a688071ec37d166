/*
 * Builds three HUD components, each with an AnchorLayout that uses the same anchor for the screen
 * and the component. The hotbar therefore sits bottom-centre, the info overlay top-left and the
 * log top-right. all lists them in that order, hotbar first.
 */
package net.minecraft.client.gui.hud.component;

import java.util.List;

import net.minecraft.client.gui.hud.component.layout.AnchorLayout;

import org.jetbrains.annotations.NotNull;

/**
 * The HUD components of the running client, in drawing order.
 */
public class HudComponents {
    @NotNull
    public final HudComponentHotbar hotbar = new HudComponentHotbar("hotbar",
            new AnchorLayout(ComponentAnchor.BOTTOM_CENTER, ComponentAnchor.BOTTOM_CENTER));
    @NotNull
    public final HudComponentInfoOverlay infoOverlay = new HudComponentInfoOverlay("info_overlay",
            new AnchorLayout(ComponentAnchor.TOP_LEFT, ComponentAnchor.TOP_LEFT));
    @NotNull
    public final HudComponentLog log = new HudComponentLog("log",
            new AnchorLayout(ComponentAnchor.TOP_RIGHT, ComponentAnchor.TOP_RIGHT));
    @NotNull
    public final List<@NotNull HudComponentMovable> all = List.of(this.hotbar, this.infoOverlay, this.log);
}

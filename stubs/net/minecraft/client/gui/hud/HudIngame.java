// Stand-in for the host game: the in-game HUD host (draws the HUD components each frame).
package net.minecraft.client.gui.hud;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.hud.component.HudComponentMovable;
import net.minecraft.client.gui.hud.component.HudComponents;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.util.helper.Direction;

import org.jetbrains.annotations.NotNull;

public class HudIngame extends Gui {
	public float destroyProgress;
	@NotNull
	public final HudComponents components = new HudComponents();

	/** The components read the running client, {@code Minecraft.getMinecraft()}, which is mc. */
	public HudIngame(@NotNull Minecraft mc) {
	}

	public void render(int width, int height, float partialTick) {
		if (destroyProgress > 0.0f) System.out.println("destroy " + String.format(Locale.ROOT, "%.2f", destroyProgress));
		for (HudComponentMovable component : components.all) {
			if (component.isVisible() && component.isEnabled()) component.render(this, width, height, partialTick);
		}
	}

	/** The HUD editor: every enabled component draws its sample content at its layout. */
	public void renderPreviews(@NotNull Gui gui, int width, int height) {
		for (HudComponentMovable component : components.all) {
			if (component.isEnabled()) component.renderPreview(gui, component.getLayout(), width, height);
		}
	}

	@NotNull
	public static Direction getFacingDirection(@NotNull Player player) {
		return player.facing;
	}

	/** Time of day as h:mm; world time 0 is 6:00, 1000 ticks an hour. */
	@NotNull
	public static String getTimeString(@NotNull Minecraft mc) {
		long ticks = mc.currentWorld.getWorldTime() % 24000L;
		return String.format(Locale.ROOT, "%d:%02d", (ticks / 1000L + 6L) % 24L, ticks % 1000L * 60L / 1000L);
	}
}

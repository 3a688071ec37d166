// Stand-in for the host game: the client root, holding the world, the player and the client's parts.
package net.minecraft.client;

import net.minecraft.client.entity.player.PlayerLocal;
import net.minecraft.client.gui.hud.HudIngame;
import net.minecraft.client.player.controller.PlayerController;
import net.minecraft.client.render.ParticleEngine;
import net.minecraft.client.render.PostProcessingManager;
import net.minecraft.client.render.RenderGlobal;
import net.minecraft.client.render.font.FontRenderer;
import net.minecraft.client.render.texture.TextureManager;
import net.minecraft.client.sound.SoundManager;
import net.minecraft.core.world.World;

public class Minecraft {
	private static Minecraft instance;
	public World currentWorld;
	public PlayerLocal thePlayer;
	public PlayerController playerController;
	public final Session session = new Session("Player");
	public final ParticleEngine particleEngine = new ParticleEngine();
	public final RenderGlobal renderGlobal = new RenderGlobal();
	public final PostProcessingManager ppm = new PostProcessingManager();
	public final SoundManager sndManager = new SoundManager();
	public final TextureManager textureManager = new TextureManager();
	public final HudIngame hudIngame;
	public FontRenderer font;
	/**
	 * A fixed text here; the game updates this string from measured frame rates.
	 */
	public String lingDebugFPS = "60 fps";
	public float hotbarSwapAnimationProgress;

	public Minecraft() {
		instance = this;
		hudIngame = new HudIngame(this);
	}

	public static Minecraft getMinecraft() {
		return instance;
	}

	/** One client tick: the world, the controller, and the hotbar swap animation counting toward 0. */
	public void tick() {
		if (hotbarSwapAnimationProgress > 0) hotbarSwapAnimationProgress--;
		else if (hotbarSwapAnimationProgress < 0) hotbarSwapAnimationProgress++;
		if (currentWorld != null) currentWorld.tick();
		if (playerController != null) playerController.tick();
	}
}

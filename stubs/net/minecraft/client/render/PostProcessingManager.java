// Stand-in for the host game: the screen post-processing (nothing to draw here).
package net.minecraft.client.render;

public class PostProcessingManager {
	public void render(float partialTick) {}
	public void tick() {}
}

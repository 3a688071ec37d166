// Stand-in for the host game: the world renderer (only the destroy progress it would draw).
package net.minecraft.client.render;

public class RenderGlobal {
	public float destroyProgress;
}

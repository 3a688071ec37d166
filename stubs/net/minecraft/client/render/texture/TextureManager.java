// Stand-in for the host game: the texture manager (nothing is loaded).
package net.minecraft.client.render.texture;

public class TextureManager {
}

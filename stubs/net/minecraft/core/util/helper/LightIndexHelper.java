// Stand-in for the host game: packs block and sky light into one light index.
package net.minecraft.core.util.helper;

public class LightIndexHelper {
	public static int lightIndex2i(int blockLight, int skyLight) {
		return blockLight << 4 | skyLight;
	}
}

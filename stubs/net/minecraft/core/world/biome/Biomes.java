// Stand-in for the host game: the biomes.
package net.minecraft.core.world.biome;

public class Biomes {
	public static final Biome OVERWORLD_GRASSLANDS = new Biome("biome.grasslands");
}

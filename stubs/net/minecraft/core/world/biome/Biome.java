// Stand-in for the host game: a biome (name only).
package net.minecraft.core.world.biome;

import org.jetbrains.annotations.NotNull;

public class Biome {
	@NotNull
	public final String translationKey;

	public Biome(@NotNull String translationKey) {
		this.translationKey = translationKey;
	}
}

// Stand-in for the host game: sound categories.
package net.minecraft.core.sound;

public enum SoundCategory {
	WORLD_SOUNDS
}

// Stand-in for the host game: the sound engine (sounds print where the world plays them).
package net.minecraft.client.sound;

public class SoundManager {
	public void tick() {}
}

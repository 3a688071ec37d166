// Stand-in for the host game: the particle engine (prints the particles it would show).
package net.minecraft.client.render;

import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.pos.TilePosc;

public class ParticleEngine {
	public void crack(TilePosc pos, Side side) {
		System.out.println("crack " + pos.x() + " " + pos.y() + " " + pos.z() + " " + side.name().toLowerCase());
	}
}

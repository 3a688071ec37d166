// Stand-in for the host game: the player on this client.
package net.minecraft.client.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Session;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.world.World;

public class PlayerLocal extends Player {
	public final Minecraft mc;
	public final Session session;
	public final int dimensionId;

	public PlayerLocal(Minecraft mc, World world, Session session, int dimensionId) {
		super(world);
		this.mc = mc;
		this.session = session;
		this.dimensionId = dimensionId;
	}

	@Override
	public void swingItem() {
		// Prints "swing" instead of starting the arm swing animation.
		System.out.println("swing");
	}
}

package net.minecraft.core.block;

import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePosc;

// SKELETON (to be written by the conduit work)
public class ConduitHandler {
	private final World world;

	public ConduitHandler(World world) {
		this.world = world;
	}

	public void onConduitAdded(TilePosc pos) {}
	public void onConduitUpdated(TilePosc pos) {}
	public void onConduitRemoved(TilePosc pos, int data) {}
}

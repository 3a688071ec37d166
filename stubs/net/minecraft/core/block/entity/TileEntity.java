// Stand-in for the host game: extra state kept in one cell, ticked with the world.
package net.minecraft.core.block.entity;

import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;

public class TileEntity {
	public World world;
	public TilePos pos = new TilePos();

	public void tick() {}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}

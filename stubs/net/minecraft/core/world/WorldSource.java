// Stand-in for the host game: read access to the cells of a world.
package net.minecraft.core.world;

import net.minecraft.core.block.Block;
import net.minecraft.core.world.pos.TilePosc;

public interface WorldSource {
	Block<?> getBlockType(TilePosc tilePos);
	int getBlockData(TilePosc tilePos);
}

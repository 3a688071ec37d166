// Stand-in for the host game: a block whose data carries a dye colour.
package net.minecraft.core.block;

import net.minecraft.core.util.helper.DyeColor;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePosc;

public interface IPainted {
	DyeColor fromMetadata(int meta);
	int toMetadata(DyeColor color);
	int stripColorFromMetadata(int meta);
	void removeDye(World world, TilePosc tilePos);

	/** What a dye does to the block: the colour replaces the old one in the data. */
	default void setColor(World world, TilePosc tilePos, DyeColor color) {
		world.setBlockDataNotify(tilePos, stripColorFromMetadata(world.getBlockData(tilePos)) | toMetadata(color));
	}
}

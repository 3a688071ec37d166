// Stand-in for the host game: a block logic that a sneaking player with empty hands can pick up.
package net.minecraft.core.world;

import net.minecraft.core.block.Block;
import net.minecraft.core.block.motion.CarriedBlock;
import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.world.pos.TilePosc;

public interface ICarrySource {
	/** Picks the block up as the player's held object; null when the block cannot be carried. */
	static ICarriable tryPickUpFromWorld(World world, Player player, TilePosc tilePos) {
		Block<?> block = world.getBlockType(tilePos);
		if (!(block.getLogic() instanceof ICarrySource)) return null;
		TileEntity tileEntity = world.getTileEntity(tilePos);
		CarriedBlock carried = new CarriedBlock(block.id(), world.getBlockData(tilePos), tileEntity);
		world.removeTileEntity(tilePos);
		world.setBlockTypeRaw(tilePos, net.minecraft.core.block.Blocks.AIR);
		world.notifyBlocksOfNeighborChange(tilePos, net.minecraft.core.block.Blocks.AIR);
		player.setHeldObject(carried);
		return carried;
	}
}

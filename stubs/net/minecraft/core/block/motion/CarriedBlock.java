// Stand-in for the host game: a block carried by a player or a falling block entity.
package net.minecraft.core.block.motion;

import net.minecraft.core.block.Block;
import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.block.tag.BlockTags;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.ICarriable;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;

public class CarriedBlock implements ICarriable {
	public int blockId;
	public int data;
	public TileEntity tileEntity;

	public CarriedBlock(int blockId, int data, TileEntity tileEntity) {
		this.blockId = blockId;
		this.data = data;
		this.tileEntity = tileEntity;
	}

	/** Sets the block down in the clicked cell if it is overwritable, else on the clicked side. */
	@Override
	public boolean tryPlace(World world, Player player, int x, int y, int z, Side side, double xHit, double yHit) {
		TilePos pos = new TilePos(x, y, z);
		if (!world.getBlockType(pos).hasTag(BlockTags.PLACE_OVERWRITES)) pos.add(side);
		if (!world.getBlockType(pos).hasTag(BlockTags.PLACE_OVERWRITES)) return false;
		world.setBlockTypeDataEntity(pos, Block.blocksList[blockId], data, tileEntity);
		world.notifyBlocksOfNeighborChange(pos, Block.blocksList[blockId]);
		return true;
	}

	@Override
	public String toString() {
		return Block.blocksList[blockId] + (data != 0 ? " data=" + data : "");
	}
}

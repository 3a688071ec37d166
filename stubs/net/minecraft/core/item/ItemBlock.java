// Stand-in for the host game: the item form of a block, which places it.
package net.minecraft.core.item;

import net.minecraft.core.block.Block;
import net.minecraft.core.block.tag.BlockTags;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.pos.TilePosc;

public class ItemBlock extends Item {
	public final Block<?> block;

	public ItemBlock(Block<?> block) {
		super(block.key, "minecraft:block/" + block.key, block.id());
		this.block = block;
	}

	@Override
	public String getKey() {
		return block.getKey();
	}

	/** Places into the clicked cell when it is overwritable, else into the one on the clicked side. */
	@Override
	public boolean onUseOnBlock(ItemStack selfStack, World world, Player player, TilePosc tilePos, Side side, double xHit, double yHit) {
		TilePos pos = new TilePos(tilePos);
		if (!world.getBlockType(pos).hasTag(BlockTags.PLACE_OVERWRITES)) pos.add(side);
		if (!world.getBlockType(pos).hasTag(BlockTags.PLACE_OVERWRITES) || selfStack.stackSize <= 0) return false;
		int data = block.getLogic().getPlacedData(player, selfStack, world, pos, side, xHit, yHit);
		world.setBlockTypeDataNotify(pos, block, data);
		block.getLogic().onPlacedOnSide(world, pos, side, xHit, yHit);
		if (player != null) block.getLogic().onPlacedByMob(world, pos, side, player, xHit, yHit);
		if (player == null || player.getGamemode().hasBlockConsumption()) selfStack.stackSize--;
		return true;
	}
}

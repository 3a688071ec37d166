// Stand-in for the host game: a stack of items with a data value and a data tag.
package net.minecraft.core.item;

import com.mojang.nbt.tags.CompoundTag;

import net.minecraft.core.block.Block;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePosc;

public class ItemStack {
	public int itemID;
	public int stackSize;
	public int animationsToGo;
	private int metadata;
	private CompoundTag data = new CompoundTag();

	public ItemStack(Block<?> block) { this(block.id(), 1, 0); }
	public ItemStack(Block<?> block, int count) { this(block.id(), count, 0); }
	public ItemStack(Block<?> block, int count, int metadata) { this(block.id(), count, metadata); }
	public ItemStack(Item item) { this(item.id, 1, 0); }
	public ItemStack(Item item, int count) { this(item.id, count, 0); }
	public ItemStack(Item item, int count, int metadata) { this(item.id, count, metadata); }

	public ItemStack(int itemID, int count, int metadata) {
		this.itemID = itemID;
		this.stackSize = count;
		this.metadata = metadata;
	}

	public Item getItem() { return Item.itemsList[itemID]; }
	public int getMetadata() { return metadata; }
	public CompoundTag getData() { return data; }
	public int getMaxStackSize() { return getItem().getItemStackLimit(this); }

	public ItemStack copy() {
		ItemStack copy = new ItemStack(itemID, stackSize, metadata);
		copy.data = data.copy();
		return copy;
	}

	public boolean canStackWith(ItemStack other) {
		return other != null && other.itemID == itemID && other.metadata == metadata && other.data.equals(data);
	}

	public ItemStack useItem(World world, Player player) {
		return getItem().onUse(this, world, player);
	}

	public boolean useItemOnBlock(Player player, World world, TilePosc tilePos, Side side, double xHit, double yHit) {
		return getItem().onUseOnBlock(this, world, player, tilePos, side, xHit, yHit);
	}

	public boolean beforeBlockDestroyed(World world, Player player, Block<?> block, TilePosc tilePos, Side side) {
		return getItem().beforeBlockDestroyed(this, world, player, block, tilePos, side);
	}

	@Override
	public String toString() {
		return stackSize + "x" + getItem().name + (metadata != 0 ? " data=" + metadata : "") + (data.getValue().isEmpty() ? "" : " " + data);
	}
}

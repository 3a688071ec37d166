// Stand-in for the host game: the activator, a block that uses the item in its slots toward the front.
package net.minecraft.core.block.entity;

import java.util.Arrays;

import net.minecraft.core.item.ItemStack;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.pos.TilePosc;

public class TileEntityActivator extends TileEntity {
	private final ItemStack[] slots = new ItemStack[9];

	public TileEntityActivator(World world, TilePosc pos) {
		this.world = world;
		this.pos = new TilePos(pos);
	}

	public int getContainerSize() { return slots.length; }
	public ItemStack getItem(int i) { return slots[i]; }
	public void setItem(int i, ItemStack stack) { slots[i] = stack; }
	public boolean locked(int i) { return false; }

	/** Fires toward the direction: the first slot's item is used, or with none the block in front reacts. */
	public void fire(Direction direction) {
		ItemStack stack = slots[0];
		if (stack != null) {
			stack.getItem().onUseByActivator(stack, world, this, world.rand, pos, direction, 0.0, 0.0, 0.0);
		} else {
			TilePos ahead = pos.add(direction, new TilePos());
			world.getBlockType(ahead).getLogic().onActivatorInteracted(world, ahead, this, direction);
		}
	}

	@Override
	public String toString() {
		return "activator " + Arrays.toString(slots);
	}
}

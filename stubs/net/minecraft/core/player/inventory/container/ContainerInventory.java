// Stand-in for the host game: the player's inventory (36 slots in four hotbar rows, and the cursor stack).
package net.minecraft.core.player.inventory.container;

import net.minecraft.core.item.ItemStack;

public class ContainerInventory {
	public final ItemStack[] mainInventory = new ItemStack[36];
	public int currentItem;
	private int hotbarOffset;
	private ItemStack heldItemStack;

	public int getHotbarOffset() { return hotbarOffset; }
	public void setHotbarOffset(int offset) { hotbarOffset = Math.floorMod(offset, 36); }
	public int getCurrentSlot() { return hotbarOffset + currentItem; }
	public ItemStack getCurrentItem() { return mainInventory[getCurrentSlot()]; }
	public int getContainerSize() { return mainInventory.length; }
	public ItemStack getItem(int i) { return mainInventory[i]; }
	public void setItem(int i, ItemStack stack) { mainInventory[i] = stack; }
	public ItemStack getHeldItemStack() { return heldItemStack; }
	public void setHeldItemStack(ItemStack stack) { heldItemStack = stack; }

	/** Moves as much of the stack as fits into matching stacks, then empty slots; what is left stays in it. */
	public void insertItem(ItemStack stack, boolean merge) {
		for (int pass = 0; pass < 2 && stack.stackSize > 0; pass++) {
			for (int i = 0; i < mainInventory.length && stack.stackSize > 0; i++) {
				ItemStack slot = mainInventory[i];
				if (pass == 0 && merge && slot != null && slot.canStackWith(stack)) {
					int moved = Math.min(stack.stackSize, slot.getMaxStackSize() - slot.stackSize);
					slot.stackSize += Math.max(0, moved);
					stack.stackSize -= Math.max(0, moved);
				} else if (pass == 1 && slot == null) {
					mainInventory[i] = stack.copy();
					stack.stackSize = 0;
				}
			}
		}
	}
}

// Stand-in for the host game: one slot of a menu, showing an inventory slot at a screen position.
package net.minecraft.core.player.inventory.slot;

import net.minecraft.core.item.ItemStack;
import net.minecraft.core.player.inventory.container.ContainerInventory;

public class Slot {
	public final ContainerInventory inventory;
	public final int inventoryIndex;
	public final int index;
	public final int x, y;

	public Slot(ContainerInventory inventory, int inventoryIndex, int index, int x, int y) {
		this.inventory = inventory;
		this.inventoryIndex = inventoryIndex;
		this.index = index;
		this.x = x;
		this.y = y;
	}

	public ItemStack getItemStack() { return inventory.getItem(inventoryIndex); }
	public void set(ItemStack stack) { inventory.setItem(inventoryIndex, stack); }
	public boolean mayPlace(ItemStack stack) { return true; }
	public boolean enableDragAndPickup() { return true; }
}

// Stand-in for the host game: a container menu (slots, clicks that move stacks, closing).
package net.minecraft.core.player.inventory.menu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.InventoryAction;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.player.inventory.container.ContainerInventory;
import net.minecraft.core.player.inventory.slot.Slot;

public class Menu {
	public int containerId = 0;
	public final List<Slot> slots = new ArrayList<>();
	protected final ContainerInventory inventory;

	/** The player's own inventory: the 27 storage slots in three rows, then the hotbar row below. */
	public Menu(ContainerInventory inventory) {
		this.inventory = inventory;
		for (int i = 0; i < 36; i++) {
			int row = i < 27 ? i / 9 : 3;
			int y = 84 + row * 18 + (row == 3 ? 4 : 0);
			int inventoryIndex = i < 27 ? i + 9 : i - 27;
			slots.add(new Slot(inventory, inventoryIndex, i, 8 + (i % 9) * 18, y));
		}
	}

	public ItemStack clicked(InventoryAction action, int[] args, Player player) {
		return inventory.getHeldItemStack();
	}

	/** Closing puts the cursor stack back into the inventory. */
	public void onCraftGuiClosed(Player player) {
		ItemStack held = inventory.getHeldItemStack();
		if (held != null) {
			inventory.insertItem(held, true);
			inventory.setHeldItemStack(held.stackSize > 0 ? held : null);
		}
	}
}

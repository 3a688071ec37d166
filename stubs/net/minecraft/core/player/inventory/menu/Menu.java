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

	/**
	 * Moves stacks as the action asks. A click's args hold the clicked slot's index (left: pick up,
	 * put down, merge or swap; right: half, or one); a drag's hold the dragged slots' indices.
	 */
	public ItemStack clicked(InventoryAction action, int[] args, Player player) {
		ItemStack held = inventory.getHeldItemStack();
		switch (action) {
			case PICKUP_SIMILAR -> {
				for (Slot slot : slots) if (held != null && held.canStackWith(slot.getItemStack())) move(slot.getItemStack(), held, Integer.MAX_VALUE);
			}
			case DRAG_ITEMS_ALL, DRAG_ITEMS_ONE, CREATIVE_DRAG -> {
				ItemStack from = held;
				int each = action == InventoryAction.DRAG_ITEMS_ONE ? 1 : held.stackSize / args.length;
				if (action == InventoryAction.CREATIVE_DRAG) {
					from = held.copy();
					from.stackSize = each = Integer.MAX_VALUE;
				}
				for (int i : args) move(from, stackIn(slots.get(i), held), each);
			}
			case CLICK_LEFT, CLICK_RIGHT -> {
				Slot slot = slots.get(args[0]);
				ItemStack stack = slot.getItemStack();
				boolean left = action == InventoryAction.CLICK_LEFT;
				if (held == null) {
					if (stack != null) move(stack, held = empty(stack), left ? stack.stackSize : (stack.stackSize + 1) / 2);
				} else if (stack == null || stack.canStackWith(held)) {
					move(held, stackIn(slot, held), left ? held.stackSize : 1);
				} else {
					slot.set(held);
					held = stack;
				}
			}
			default -> {}
		}
		for (Slot slot : slots) if (slot.getItemStack() != null && slot.getItemStack().stackSize <= 0) slot.set(null);
		inventory.setHeldItemStack(held != null && held.stackSize > 0 ? held : null);
		return inventory.getHeldItemStack();
	}

	/** Moves up to n items into a stack they can join, within its max. */
	private static void move(ItemStack from, ItemStack to, int n) {
		n = Math.max(0, Math.min(n, Math.min(from.stackSize, to.getMaxStackSize() - to.stackSize)));
		from.stackSize -= n;
		to.stackSize += n;
	}

	private static ItemStack empty(ItemStack kind) {
		ItemStack stack = kind.copy();
		stack.stackSize = 0;
		return stack;
	}

	/** The slot's stack; an empty slot first gets an empty stack of the given kind. */
	private static ItemStack stackIn(Slot slot, ItemStack kind) {
		if (slot.getItemStack() == null) slot.set(empty(kind));
		return slot.getItemStack();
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

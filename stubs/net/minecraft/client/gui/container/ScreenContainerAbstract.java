// Stand-in for the host game: a screen showing a container menu's slots.
package net.minecraft.client.gui.container;

import java.util.List;

import net.minecraft.core.player.inventory.menu.Menu;
import net.minecraft.core.player.inventory.slot.Slot;

public abstract class ScreenContainerAbstract {
	public final Menu inventorySlots;

	protected ScreenContainerAbstract(Menu menu) {
		this.inventorySlots = menu;
	}

	public abstract Slot getSlotAtPosition(int x, int y);
	public abstract void getSlotsBetweenPositions(int x1, int y1, int x2, int y2, List<Slot> output);
	public abstract void clickInventory(int x, int y, int button);
}

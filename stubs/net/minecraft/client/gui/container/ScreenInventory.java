// Stand-in for the host game: the inventory screen (a menu's slots; mouse input and frames go to its ItemDragHandler).
package net.minecraft.client.gui.container;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ItemElement;
import net.minecraft.client.util.helper.ItemDragHandler;
import net.minecraft.core.InventoryAction;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.player.inventory.menu.Menu;
import net.minecraft.core.player.inventory.slot.Slot;

public class ScreenInventory extends ScreenContainerAbstract {
	private final Minecraft mc;
	public final ItemDragHandler dragHandler;

	/** Opens the menu: it becomes the player's open menu. */
	public ScreenInventory(Minecraft mc, Menu menu) {
		super(menu);
		this.mc = mc;
		mc.thePlayer.containerMenu = menu;
		dragHandler = new ItemDragHandler(mc, this, new ItemElement());
	}

	public void mouseEvent(int x, int y, int button, boolean pressed) {
		dragHandler.mouseEvent(x, y, button, pressed);
	}

	/** One frame: the drag preview, then the cursor stack at the mouse (the drag's remainder while spreading). */
	public void drawScreen(int mouseX, int mouseY, float partialTicks) {
		dragHandler.drawScreen(mouseX, mouseY, partialTicks);
		ItemStack held = dragHandler.getHeldItemRenderOverride();
		if (held == null) held = mc.thePlayer.inventory.getHeldItemStack();
		if (held != null && held.stackSize > 0) dragHandler.itemElement.render(held, mouseX, mouseY);
	}

	@Override
	public Slot getSlotAtPosition(int x, int y) {
		for (Slot slot : inventorySlots.slots) {
			if (x >= slot.x && x < slot.x + 16 && y >= slot.y && y < slot.y + 16) return slot;
		}
		return null;
	}

	/** The slots along the segment, in order, each once. */
	@Override
	public void getSlotsBetweenPositions(int x1, int y1, int x2, int y2, List<Slot> output) {
		int steps = Math.max(1, Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)));
		for (int i = 0; i <= steps; i++) {
			Slot slot = getSlotAtPosition(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			if (slot != null && !output.contains(slot)) output.add(slot);
		}
	}

	/** A plain click on the slot under the mouse. */
	@Override
	public void clickInventory(int x, int y, int button) {
		Slot slot = getSlotAtPosition(x, y);
		if (slot == null) return;
		InventoryAction action = button == 1 ? InventoryAction.CLICK_RIGHT : button == 2 ? InventoryAction.CLICK_MIDDLE : InventoryAction.CLICK_LEFT;
		mc.playerController.handleInventoryMouseClick(inventorySlots.containerId, action, new int[] {slot.index}, mc.thePlayer);
	}
}

package net.minecraft.client.util.helper;

import it.unimi.dsi.fastutil.ints.IntArraySet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ItemElement;
import net.minecraft.client.gui.container.ScreenContainerAbstract;
import net.minecraft.client.render.renderer.BlendFactor;
import net.minecraft.client.render.renderer.GLRenderer;
import net.minecraft.client.render.renderer.State;
import net.minecraft.core.InventoryAction;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.player.inventory.slot.Slot;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.input.Keyboard;

public class ItemDragHandler extends Gui {
	//Initialized by client that uses this
	public final Minecraft mc;
	public final ScreenContainerAbstract container;
	public final ItemElement itemElement;
	
	//Dynamically updated
	private int renderOffsetX, renderOffsetY;

	//Dynamic status variables
	private final IntSet cancelRelease = new IntArraySet();
	/** If -1 nothing has been clicked. Otherwise, release event for this button should be ignored */
	protected int cancelButtonRelease = -1;
	/** The button that started the current drag operation, or -1 if not dragging */
	protected int draggingButton = -1;
	/** The item stack that has been clicked and is now being dragged. */
	protected ItemStack draggingItemStack;
	/** Slots that have been dragged over */
	protected final List<Slot> draggedSlots = new ArrayList<>();
	/**
	 * Integer.MAX_VALUE means no drag position has been recorded yet; stopDragging puts both
	 * coordinates back to it.
	 */
	private int lastX = Integer.MAX_VALUE;
	private int lastY = Integer.MAX_VALUE;
	/** Buffer to store which slots the user has dragged over in this tick */
	private final ArrayList<Slot> dragOverBuffer = new ArrayList<>(2);
	
	private ItemStack renderItemStack;
	private int renderItemStackCount;
	
	
	//Double click handling
	private Slot lastClickSlot = null;
	private long lastClickTime = 0L;
	private boolean lastClickHoldingItem = false;
	private boolean doubleClick = false;
	public ItemDragHandler(Minecraft mc, ScreenContainerAbstract container, ItemElement itemElement) {
		this.mc = mc;
		this.container = container;
		this.itemElement = itemElement;
	}
	
	public void drawScreen(int mouseX, int mouseY, float partialTicks) {
		renderOffsetX = 0;
		renderOffsetY = 0;
		if (isDragging()) {
			dragOverBuffer.clear();
			// If either coordinate is still the sentinel, there is no previous point to trace
			// from, so only the slot under the cursor is checked.
			if(Math.max(lastX, lastY) == Integer.MAX_VALUE) {
				//First tick dragging
				Slot slot = container.getSlotAtPosition(mouseX, mouseY);
				if(slot != null) {
					dragOverBuffer.add(slot);
				}
			} else {
				//Ray trace from last known position to current position
				container.getSlotsBetweenPositions(lastX, lastY, mouseX, mouseY, dragOverBuffer);
			}

			lastX = mouseX;
			lastY = mouseY;
			
			if (dragOverBuffer.size() == 0) {
				onDragOutsideOfSlots();
			} else {
				for (Slot slot : dragOverBuffer) {
					onDragOverSlot(slot);
				}
			}
			
			// With no collected slots, renderItemStack and its count are left as they were, and no
			// overlay is drawn.
			if (draggedSlots.size() == 0) return;
			renderItemStack = draggingItemStack.copy();
			renderItemStack.stackSize = 1;
			boolean isCreativeDragging = draggingButton == 2 && !mc.thePlayer.getGamemode().hasBlockConsumption();
			if (isCreativeDragging) {
				renderItemStackCount = draggingItemStack.getMaxStackSize();
			} else if (draggingButton == 1) {
				renderItemStackCount = 1;
			} else {
				// The split is shared evenly and rounded down. For example, 10 items over 3 slots
				// gives 3 per slot.
				renderItemStackCount = draggingItemStack.stackSize / draggedSlots.size();
			}
			
			for (int i = 0; i < draggedSlots.size(); ++i) {
				this.drawSlotOverlayWhileDragging(draggedSlots.get(i));
			}
			
			if(isCreativeDragging) {
				renderItemStack.stackSize = 1;
			} else {
				// This is the remainder left on the cursor. For example, 10 - 3 * 3 = 1, so the
				// cursor shows 1.
				renderItemStack.stackSize = draggingItemStack.stackSize - draggedSlots.size() * renderItemStackCount;
			}
		}
	}

	protected void onDragOverSlot(Slot slot) {
		if(slot == null) return; //Ensure slot is valid
		boolean isCreativeDragging = draggingButton == 2 && !mc.thePlayer.getGamemode().hasBlockConsumption();
		// Outside a creative middle drag, no more slots are collected than there are items, so
		// each slot can get at least one.
		if (draggedSlots.size() >= draggingItemStack.stackSize && !isCreativeDragging) return;
		if (slot.mayPlace(draggingItemStack) && slot.enableDragAndPickup() && (slot.getItemStack() == null || slot.getItemStack().canStackWith(draggingItemStack)) && !draggedSlots.contains(slot)) {
			draggedSlots.add(slot);
		}
	}
	
	protected void onDragOutsideOfSlots() {
		
	}
	
	
	/** Sends feedback to the client of if a slot is about to be changed */
	private void drawSlotOverlayWhileDragging(Slot slot) {
		if(slot == null) {
			throw new NullPointerException("Slot is null");
		}
		if(draggingItemStack == null) {
			throw new NullPointerException("Stack is null!");
		}
		ItemStack stack = slot.getItemStack();
		
		//Draw a white square
		GLRenderer.pushFrame();
		GLRenderer.enableState(State.BLEND);
		GLRenderer.setBlendFunc(BlendFactor.SRC_ALPHA, BlendFactor.ONE_MINUS_SRC_ALPHA);
		
		drawRectWidthHeight(renderOffsetX + slot.x, renderOffsetY + slot.y, 16, 16, 0x80FFFFFF);
		GLRenderer.popFrame();
		
		// drawSlotOverlayWhileDragging resets the count for every slot, because the previous
		// slot's call overwrote it with its own total.
		renderItemStack.stackSize = this.renderItemStackCount;
		
		if (stack != null) {
			// This preview is the slot's current count plus the share, capped at the max stack
			// size. For example, 60 + 10 with a cap of 64 shows 64.
			renderItemStack.stackSize = Math.min(renderItemStack.getMaxStackSize(), renderItemStack.stackSize + stack.stackSize);
		}

		itemElement.render(renderItemStack, slot.x, slot.y);
	}
	
	public void mouseEvent(int x, int y, int button, boolean pressed) {
		boolean shift = Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
		//Button 10 is always treated as a shift click
		if(button == 10)
			shift = true;
		boolean control = Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL);
		boolean alt = Keyboard.isKeyDown(Keyboard.KEY_LMENU) || Keyboard.isKeyDown(Keyboard.KEY_RMENU);
		boolean space = Keyboard.isKeyDown(Keyboard.KEY_SPACE);
		// A press with shift, control, alt or space goes straight to the container. Its button is
		// remembered so the matching release is swallowed.
		boolean mod = shift || control || alt || space;
		Slot slot = container.getSlotAtPosition(x, y);
		if(pressed) {
			if(mod) {
				cancelRelease.add(button);
				container.clickInventory(x, y, button);
			} else {
				mousePressed(x, y, slot, button);
			}
		} else {
			if(cancelRelease.contains(button))
			{
				this.cancelRelease.remove(button);
				return;
			}
			mouseReleased(x, y, slot, button);
		}
	}
	
	public void click(InventoryAction action, int[] args) {
		mc.playerController.handleInventoryMouseClick(container.inventorySlots.containerId, action, args, mc.thePlayer);
	}
	
	protected void mousePressed(int x, int y, @Nullable Slot slot, int button) {
		ItemStack stack = getGrabbedItem();
		if(button == 0) {
			//Left click detected, collate this with previous left click information to determine if it involves the same slot
			long now = System.currentTimeMillis();
			long timeSinceLastClick = now - this.lastClickTime;
			// A double click needs the same slot, under 250 ms between presses, an item held now,
			// and no item held at the previous left press.
			this.doubleClick =
					lastClickSlot != null && lastClickSlot == slot
							&& timeSinceLastClick < 250L && stack != null
							&& !lastClickHoldingItem;
			lastClickSlot = slot;
			lastClickTime = now;
			this.lastClickHoldingItem = stack != null;
		}
		
		
		if(stack == null) {
			//Click without dragging
			container.clickInventory(x, y, button);
			// The release of this button must be ignored once, because the press already performed
			// the click.
			this.cancelButtonRelease = button;
		} else if(!isDragging()) {
			//Start drag
			draggingButton = button;
			draggingItemStack = stack;
			this.draggedSlots.clear();
		}
	}

	protected void mouseReleased(int x, int y, Slot slot, int button) {
		ItemStack stack = getGrabbedItem();
		// The pending ignore is cleared on any release, but it only swallows the release of the
		// same button.
		if(cancelButtonRelease != -1) {
			int b = cancelButtonRelease;
			cancelButtonRelease = -1;
			if(b == button) return;
		}
		if(stack == null) return;
		
		boolean doClick = true;
		if (button == 0 && doubleClick && slot != null && slot.enableDragAndPickup()) {
			doClick = false;
			this.pickupSimilarItems(slot);
			doubleClick = false;
			stopDragging();
		}
		if(isDragging()) {
			if (button == draggingButton) {
				if (!draggedSlots.isEmpty()) {
					spreadItemsAcrossDraggedSlots(x, y, button);
					doClick = false;
				}
			} else {
				//Cancel the action for the other button if the opposite button is released
				this.cancelButtonRelease = this.draggingButton;
				doClick = false;
			}
			//Stop drag operation
			stopDragging();
		}
		if(doClick) {
			container.clickInventory(x, y, button);
		}
	}
	
	protected final void stopDragging() {
		this.draggingButton = -1;
		this.draggingItemStack = null;
		this.draggedSlots.clear();
		lastY = Integer.MAX_VALUE;
		lastX = Integer.MAX_VALUE;
	}
	
	private void spreadItemsAcrossDraggedSlots(int x, int y, int mode) {
		if (this.draggedSlots.isEmpty()) return;
		
		// Dropping onto a single slot is sent as an ordinary click rather than a drag action.
		if(draggedSlots.size() == 1) {
			//Emulate a single click inside that slot
			container.clickInventory(draggedSlots.get(0).x, draggedSlots.get(0).y, mode);
			return;
		}
		
		// Button 1 places one item per slot. Any other button spreads the whole stack, except a
		// middle drag where the gamemode has no block consumption.
		InventoryAction action = mode == 1 ? InventoryAction.DRAG_ITEMS_ONE : InventoryAction.DRAG_ITEMS_ALL;
		if(mode == 2 && !mc.thePlayer.getGamemode().hasBlockConsumption()) {
			action = InventoryAction.CREATIVE_DRAG;
		}
		
		int[] slots = new int[draggedSlots.size()];
		for(int i = 0; i < slots.length; i++) {
			slots[i] = draggedSlots.get(i).index;
		}
		mc.playerController.handleInventoryMouseClick(container.inventorySlots.containerId, action, slots, mc.thePlayer);
	}
	
	/** Picks up as many items as possible and stores them behind the mouse */
	private void pickupSimilarItems(Slot slot) {
		if (!slot.enableDragAndPickup()) return;
		
		mc.playerController.handleInventoryMouseClick(container.inventorySlots.containerId, InventoryAction.PICKUP_SIMILAR, null, mc.thePlayer);
	}
	
	public boolean isDragging() {
		return this.draggingButton != -1;
	}
	
	/** Returns the item stack we've picked up */
	protected final ItemStack getGrabbedItem()
	{
		return this.mc.thePlayer.inventory.getHeldItemStack();
	}
	
	public boolean isSlotDragged(Slot slot) {
		// A one-slot drag is sent as a plain click, so only multi-slot drags count as dragged.
		return draggedSlots.size() > 1 && draggedSlots.contains(slot);
	}
	
	public ItemStack getHeldItemRenderOverride() {
		// The remainder computed in drawScreen only replaces the held stack during a multi-slot
		// drag.
		if(this.isDragging() && draggedSlots.size() > 1) {
			return this.renderItemStack;
		}
		return null;
	}
}

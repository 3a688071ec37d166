/*
 * Tests how the inventory screen turns mouse presses, releases and frames into clicks, drags and
 * double clicks. The screen is built on a Menu over the test client's player inventory. Input
 * always goes through mouse(), which hits a point two pixels inside a slot. drawScreen calls
 * between a press and a release are what move the pointer across slots during a drag. The cursor
 * stack is the inventory's held item stack, and slot counts treat null as zero. keysUp runs after
 * every test, so a failing test cannot leave a modifier held down for the next one.
 */
package net.minecraft.client.util.helper;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.gui.container.ScreenInventory;
import net.minecraft.core.block.Blocks;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.player.gamemode.Gamemodes;
import net.minecraft.core.player.inventory.menu.Menu;
import net.minecraft.core.player.inventory.slot.Slot;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

import testutil.TestClient;

class ItemDragHandlerTest {
	/**
	 * Each key here, held at a press, makes that press act at once. The last test steps through
	 * them by index, and keysUp releases all of them.
	 */
	private static final int[] KEYS = {Keyboard.KEY_LSHIFT, Keyboard.KEY_RSHIFT, Keyboard.KEY_LCONTROL, Keyboard.KEY_RCONTROL, Keyboard.KEY_LMENU, Keyboard.KEY_RMENU, Keyboard.KEY_SPACE};
	private final TestClient c = new TestClient();
	private final Menu menu = new Menu(c.player.inventory);
	private final ScreenInventory screen = new ScreenInventory(c.mc, menu);

	@AfterEach
	void keysUp() {
		for (int key : KEYS) Keyboard.setKeyDown(key, false);
	}

	private static ItemStack lamps(int n) {
		return new ItemStack(Blocks.LAMP_IDLE, n);
	}

	private void mouse(int slot, int button, boolean down) {
		screen.mouseEvent(menu.slots.get(slot).x + 2, menu.slots.get(slot).y + 2, button, down);
	}

	private void click(int slot, int button) {
		mouse(slot, button, true);
		mouse(slot, button, false);
	}

	/** Presses on the first slot, draws a frame over each slot, releases on the last; returns what was drawn. */
	private String drag(int button, int... slots) {
		return TestClient.out(() -> {
			mouse(slots[0], button, true);
			for (int s : slots) screen.drawScreen(menu.slots.get(s).x + 2, menu.slots.get(s).y + 2, 0);
			mouse(slots[slots.length - 1], button, false);
		});
	}

	private void put(int slot, ItemStack stack) {
		menu.slots.get(slot).set(stack);
	}

	private int count(int slot) {
		ItemStack stack = menu.slots.get(slot).getItemStack();
		return stack == null ? 0 : stack.stackSize;
	}

	private void setCursor(ItemStack stack) {
		c.player.inventory.setHeldItemStack(stack);
	}

	private ItemStack cursor() {
		return c.player.inventory.getHeldItemStack();
	}

	@Test
	void clicksReachTheOpenMenuAndClosingReturnsToTheInventoryMenu() {
		c.hold(lamps(10));
		assertSame(menu, c.player.containerMenu);
		// Slot 27 holds the stack that c.hold gave the player, so picking it up leaves the hand
		// empty.
		click(27, 0);
		assertEquals(10, cursor().stackSize);
		assertNull(c.player.getHeldItem());
		// Closing the menu puts the 10 lamps on the cursor back into the player's hand.
		c.controller.handleCloseInventory(menu.containerId, c.player);
		assertSame(c.player.inventoryMenu, c.player.containerMenu);
		assertNull(cursor());
		assertEquals(10, c.player.getHeldItem().stackSize);
	}

	@Test
	void leftDragSpreadsTheCursorStackEvenly() {
		c.hold(lamps(10));
		click(27, 0);
		String drawn = drag(0, 0, 1, 2);
		// 10 over three slots gives 10 / 3 = 3 each, drawn at slot x 8, 26 and 44. The last item
		// element is the 1 left on the cursor, drawn at the pointer 44+2, 84+2.
		for (int x : new int[] {8, 26, 44}) assertTrue(drawn.contains("itemelement 3xlamp_idle " + x + " 84"), drawn);
		assertTrue(drawn.endsWith("itemelement 1xlamp_idle 46 86\n"), drawn);
		assertArrayEquals(new int[] {3, 3, 3, 1}, new int[] {count(0), count(1), count(2), cursor().stackSize});
	}

	@Test
	void dragActionByButtonAndGamemode() {
		setCursor(lamps(10));
		put(1, lamps(60));
		assertTrue(drag(0, 0, 1).contains("itemelement 64xlamp_idle 26 84"));
		// 10 over two slots offers 5 each: slot 0 takes 5, slot 1 stops at 64 after taking 4, and
		// 10 - 9 = 1 stays on the cursor.
		assertArrayEquals(new int[] {5, 64, 1}, new int[] {count(0), count(1), cursor().stackSize});
		setCursor(lamps(10));
		drag(1, 3, 4, 5);
		// Button 1 puts one item in each slot, leaving 10 - 3 = 7.
		assertArrayEquals(new int[] {1, 1, 1, 7}, new int[] {count(3), count(4), count(5), cursor().stackSize});
		drag(2, 6, 7, 8);
		// In survival, button 2 splits 7 evenly: 2 per slot with 1 left. In creative, it fills
		// each slot to 64 without using the cursor.
		assertArrayEquals(new int[] {2, 2, 2, 1}, new int[] {count(6), count(7), count(8), cursor().stackSize});
		c.player.setGamemode(Gamemodes.CREATIVE);
		drag(2, 9, 10, 11);
		assertArrayEquals(new int[] {64, 64, 64, 1}, new int[] {count(9), count(10), count(11), cursor().stackSize});
	}

	@Test
	void dragCollectsNoMoreSlotsThanItemsAndOnlySlotsThatTakeThem() {
		put(1, new ItemStack(Blocks.STONE, 5));
		// Slot 2 is replaced by one that refuses every stack. With slot 1 holding stone, only
		// slots 0, 3 and 4 can take lamps.
		menu.slots.set(2, new Slot(c.player.inventory, 11, 2, 44, 84) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return false;
			}
		});
		setCursor(lamps(2));
		drag(0, 0, 1, 2, 3, 4);
		// Two items reach only the first two slots that accept them (0 and 3). Slot 4 stays empty.
		assertArrayEquals(new int[] {1, 5, 0, 1, 0}, new int[] {count(0), count(1), count(2), count(3), count(4)});
		assertNull(cursor());
	}

	@Test
	void oneSlotDragIsAPlainClickOnThatSlot() {
		setCursor(lamps(1));
		// With one item, the drag collects only slot 0 and acts as a click there. A one-slot
		// button 2 drag in creative places nothing.
		drag(0, 0, 1);
		assertEquals(1, count(0));
		assertEquals(0, count(1));
		c.player.setGamemode(Gamemodes.CREATIVE);
		setCursor(lamps(1));
		drag(2, 2);
		assertEquals(0, count(2));
	}

	@Test
	void otherButtonCancelsTheDrag() {
		setCursor(lamps(10));
		mouse(0, 0, true);
		TestClient.out(() -> {
			// These points are slots 0 and 1 (x 8 and 26, plus 2), so a drag over two slots is
			// under way when button 1 is clicked.
			screen.drawScreen(10, 86, 0);
			screen.drawScreen(28, 86, 0);
		});
		click(1, 1);
		assertFalse(screen.dragHandler.isDragging());
		mouse(1, 0, false);
		assertEquals(10, cursor().stackSize);
		assertEquals(0, count(0) + count(1));
	}

	@Test
	void releaseAfterAClickPressIsSwallowedForThatButtonOnly() {
		put(0, lamps(10));
		click(0, 0);
		assertEquals(10, cursor().stackSize);
		put(0, lamps(10));
		setCursor(null);
		mouse(0, 1, true);
		mouse(1, 0, false);
		// The right press picks up half of 10 at once. The left release on slot 1 is not swallowed
		// and puts those 5 down.
		assertArrayEquals(new int[] {5, 5}, new int[] {count(0), count(1)});
		click(5, 0);
		setCursor(lamps(4));
		drag(0, 2, 3);
		// A later click and a fresh drag still split 4 into 2 and 2, so the swallowed release does
		// not carry over.
		assertArrayEquals(new int[] {2, 2}, new int[] {count(2), count(3)});
	}

	@Test
	void doubleClickWithinTheWindowCollectsSimilarItems() throws InterruptedException {
		put(0, lamps(5));
		put(1, lamps(4));
		put(2, lamps(60));
		put(3, new ItemStack(Blocks.STONE, 5));
		click(0, 0);
		click(0, 0);
		// The second click collects 4 from slot 1 and 55 from slot 2 to reach 64. The stone stays.
		// After the 260 ms pause, the second click only puts the 5 back.
		assertArrayEquals(new int[] {64, 0, 0, 5, 5}, new int[] {cursor().stackSize, count(0), count(1), count(2), count(3)});
		setCursor(null);
		put(0, lamps(5));
		click(0, 0);
		Thread.sleep(260);
		click(0, 0);
		assertArrayEquals(new int[] {5, 5}, new int[] {count(0), count(2)});
	}

	@Test
	void modifierKeysAndButton10ClickAtThePress() {
		for (int i = 0; i <= KEYS.length; i++) {
			setCursor(lamps(10));
			if (i < KEYS.length) Keyboard.setKeyDown(KEYS[i], true);
			mouse(i, i < KEYS.length ? 0 : 10, true);
			assertEquals(10, count(i));
			// Keys go up before the release, so the release that follows must not click again.
			keysUp();
			mouse(i, i < KEYS.length ? 0 : 10, false);
		}
		Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, true);
		mouse(0, 0, true);
		keysUp();
		mouse(0, 0, false);
		// With shift held only at the press, the 10 placed in slot 0 earlier go back to the empty
		// cursor at the press.
		assertEquals(10, cursor().stackSize);
		assertEquals(0, count(0));
	}
}

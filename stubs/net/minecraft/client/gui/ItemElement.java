// Stand-in for the host game: draws an item stack in a GUI (prints what it draws).
package net.minecraft.client.gui;

import net.minecraft.core.item.ItemStack;

public class ItemElement {
	public void render(ItemStack stack, int x, int y) {
		System.out.println("itemelement " + stack + " " + x + " " + y);
	}
}

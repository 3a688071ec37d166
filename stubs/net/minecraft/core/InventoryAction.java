// Stand-in for the host game: what a click in a menu asks for.
package net.minecraft.core;

public enum InventoryAction {
	CLICK_LEFT, CLICK_RIGHT, CLICK_MIDDLE, DRAG_ITEMS_ALL, DRAG_ITEMS_ONE, CREATIVE_DRAG, PICKUP_SIMILAR
}

package net.minecraft.core.item;

/**
 * Creates and registers the items the game's parts name. Item ids start at 256, above the
 * blocks' ids, which their item forms share.
 */
public final class Items {
	public static final Item BED = new Item("bed", "minecraft:item/bed", 256);
	/** Holds up to three charges of one content. */
	public static final ItemBucket BUCKET = new ItemBucket("bucket", "minecraft:item/bucket", 257, 3) {};
	public static final Item TOOL_COMPASS = new Item("tool.compass", "minecraft:item/tool_compass", 258);
	public static final Item TOOL_CLOCK = new Item("tool.clock", "minecraft:item/tool_clock", 259);
	public static final Item TOOL_CALENDAR = new Item("tool.calendar", "minecraft:item/tool_calendar", 260);

	private Items() {}

	/**
	 * The item registered under a field name in any case, or null. Items are searched before the
	 * block items (from the highest id down), so "bed" is this BED rather than the bed block's item.
	 */
	public static Item byName(String name) {
		for (int i = Item.itemsList.length - 1; i >= 0; i--) {
			Item item = Item.itemsList[i];
			if (item != null && item.name.replace('.', '_').equalsIgnoreCase(name)) return item;
		}
		return null;
	}
}

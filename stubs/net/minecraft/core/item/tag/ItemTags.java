// Stand-in for the host game: the item tags the files read.
package net.minecraft.core.item.tag;

import net.minecraft.core.data.tag.Tag;
import net.minecraft.core.item.Item;

public class ItemTags {
	public static final Tag<Item> PREVENT_CREATIVE_MINING = Tag.of("prevent_creative_mining");
}

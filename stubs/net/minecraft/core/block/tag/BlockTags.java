// Stand-in for the host game: the block tags the files read.
package net.minecraft.core.block.tag;

import net.minecraft.core.block.Block;
import net.minecraft.core.data.tag.Tag;

/**
 * Each tag is a new object, compared by identity.
 */
public class BlockTags {
	public static final Tag<Block<?>> IS_WATER = Tag.of("is_water");
	public static final Tag<Block<?>> IS_LAVA = Tag.of("is_lava");
	public static final Tag<Block<?>> IS_ACID = Tag.of("is_acid");
	public static final Tag<Block<?>> PISTON_CRUSHING = Tag.of("piston_crushing");
	public static final Tag<Block<?>> PLACE_OVERWRITES = Tag.of("place_overwrites");
	public static final Tag<Block<?>> BROKEN_BY_FLUIDS = Tag.of("broken_by_fluids");
}

// Stand-in for the host game: the world type tags the files read.
package net.minecraft.core.world.type.tag;

import net.minecraft.core.data.tag.Tag;
import net.minecraft.core.world.type.WorldType;

public class WorldTypeTags {
	public static final Tag<WorldType> NETHER = Tag.of("nether");
}

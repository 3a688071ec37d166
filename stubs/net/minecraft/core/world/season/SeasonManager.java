// Stand-in for the host game: the season of a world, from its time (seven days per season,
// spring first; the nether has none).
package net.minecraft.core.world.season;

import net.minecraft.core.world.World;
import net.minecraft.core.world.type.tag.WorldTypeTags;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SeasonManager {
	private static final Season[] CYCLE = {Seasons.OVERWORLD_SPRING, Seasons.OVERWORLD_SUMMER, Seasons.OVERWORLD_FALL, Seasons.OVERWORLD_WINTER};
	@NotNull
	private final World world;

	public SeasonManager(@NotNull World world) {
		this.world = world;
	}

	@Nullable
	public Season getCurrentSeason() {
		if (world.getWorldType().hasTag(WorldTypeTags.NETHER)) return null;
		return CYCLE[(int) (world.getWorldTime() / 24000L / 7L % 4L)];
	}
}

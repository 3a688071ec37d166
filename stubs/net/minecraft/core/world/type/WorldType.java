// Stand-in for the host game: the kind of world (overworld or nether), its tags and rules.
package net.minecraft.core.world.type;

import java.util.Set;

import net.minecraft.core.data.tag.Tag;
import net.minecraft.core.world.type.tag.WorldTypeTags;
import net.minecraft.core.world.weather.Weather;
import net.minecraft.core.world.weather.Weathers;

public class WorldType {
	public static final WorldType OVERWORLD = new WorldType("overworld", true, Set.of());
	public static final WorldType NETHER = new WorldType("nether", false, Set.of(WorldTypeTags.NETHER));
	public final String name;
	private final boolean mayRespawn;
	private final Set<Tag<WorldType>> tags;

	private WorldType(String name, boolean mayRespawn, Set<Tag<WorldType>> tags) {
		this.name = name;
		this.mayRespawn = mayRespawn;
		this.tags = tags;
	}

	public boolean mayRespawn() { return mayRespawn; }
	public boolean hasTag(Tag<WorldType> tag) { return tags.contains(tag); }
	public Weather getDefaultWeather() { return Weathers.OVERWORLD_CLEAR; }
}

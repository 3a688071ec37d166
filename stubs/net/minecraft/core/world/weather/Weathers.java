// Stand-in for the host game: the weathers.
package net.minecraft.core.world.weather;

public class Weathers {
	public static final Weather OVERWORLD_CLEAR = new Weather("weather.clear");
	public static final Weather OVERWORLD_RAIN = new Weather("weather.rain");
	public static final Weather OVERWORLD_FOG = new Weather("weather.fog");
}

// Stand-in for the host game: achievements (only their names are used).
package net.minecraft.core.achievement;

public class Achievements {
	public static final String SLEEP_NETHER = "sleep_nether";
}

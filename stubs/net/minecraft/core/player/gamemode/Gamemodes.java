// Stand-in for the host game: the gamemodes.
package net.minecraft.core.player.gamemode;

public class Gamemodes {
	public static final Gamemode SURVIVAL = new Gamemode("survival", true);
	public static final Gamemode CREATIVE = new Gamemode("creative", false);
}

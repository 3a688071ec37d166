// Stand-in for the host game: the sixteen dye colours and their block data values.
package net.minecraft.core.util.helper;

public enum DyeColor {
	WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, SILVER, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

	public final int blockMeta = ordinal();

	public static DyeColor colorFromBlockMeta(int meta) {
		return values()[meta & 15];
	}
}

// Stand-in for the host game: why a block drops its items.
package net.minecraft.core.enums;

public enum EnumDropCause {
	WORLD, PROPER_TOOL
}

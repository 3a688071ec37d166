// Stand-in for the host game: the result of trying to sleep.
package net.minecraft.core.enums;

public enum EnumSleepStatus {
	OK, NOT_POSSIBLE_NOW
}

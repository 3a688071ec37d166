// Stand-in for the host game: kinds of block sound.
package net.minecraft.core.enums;

public enum EnumBlockSoundEffectType {
	DIG, PLACE, BREAK
}

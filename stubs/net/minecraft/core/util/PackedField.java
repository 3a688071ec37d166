// Stand-in for the host game: a bit field inside an int (shift and width).
package net.minecraft.core.util;

public class PackedField {
	public final int shift;
	public final int mask;

	public PackedField(int shift, int width) {
		this.shift = shift;
		this.mask = ((1 << width) - 1) << shift;
	}

	public int get(int value) {
		return (value & mask) >>> shift;
	}

	public boolean bool(int value) {
		return (value & mask) != 0;
	}

	public int set(int value, int field) {
		return (value & ~mask) | ((field << shift) & mask);
	}

	public int getNoShift(int value) {
		return value & mask;
	}
}

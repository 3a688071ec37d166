// Stand-in for the host game: the six directions (ids as Side) and NONE, with their offsets.
package net.minecraft.core.util.helper;

import net.minecraft.core.entity.Mob;
import net.minecraft.core.world.pos.TilePos;

public enum Direction {
	DOWN(0), UP(1), NORTH(2), SOUTH(3), WEST(4), EAST(5), NONE(6);

	public static final Direction[] all = {DOWN, UP, NORTH, SOUTH, WEST, EAST};
	public final int id;
	public final String translationKey;

	Direction(int id) {
		this.id = id;
		this.translationKey = "direction." + name().toLowerCase();
	}

	public static Direction fromId(int id) {
		return id >= 0 && id < 6 ? all[id] : NONE;
	}

	public Side side() { return Side.values()[id]; }
	public Direction opposite() { return this == NONE ? NONE : all[id ^ 1]; }
	public int offsetX() { return side().offsetX(); }
	public int offsetY() { return side().offsetY(); }
	public int offsetZ() { return side().offsetZ(); }

	public TilePos offsetScaled(TilePos pos, int scale) {
		return pos.set(pos.x + offsetX() * scale, pos.y + offsetY() * scale, pos.z + offsetZ() * scale);
	}

	/** Where the mob looks, or its rotation lock when it has one. */
	public static Direction getLockable(Mob mob) {
		return mob.getLockedFacing();
	}

	public static Direction byName(String name) {
		return valueOf(name.toUpperCase());
	}
}

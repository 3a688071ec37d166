// Stand-in for the host game: the six faces of a tile (ids 0..5: bottom, top, north, south, west, east) and NONE.
package net.minecraft.core.util.helper;

public enum Side {
	BOTTOM(0, 0, -1, 0), TOP(1, 0, 1, 0), NORTH(2, 0, 0, -1), SOUTH(3, 0, 0, 1), WEST(4, -1, 0, 0), EAST(5, 1, 0, 0), NONE(6, 0, 0, 0);

	public static final Side[] sides = {BOTTOM, TOP, NORTH, SOUTH, WEST, EAST};
	public final int id;
	private final int ox, oy, oz;

	Side(int id, int ox, int oy, int oz) {
		this.id = id;
		this.ox = ox;
		this.oy = oy;
		this.oz = oz;
	}

	public int offsetX() { return ox; }
	public int offsetY() { return oy; }
	public int offsetZ() { return oz; }

	public Side opposite() {
		return this == NONE ? NONE : sides[id ^ 1];
	}

	public Direction direction() {
		return Direction.fromId(id);
	}

	public static Side byName(String name) {
		return switch (name.toLowerCase()) {
			case "down", "bottom" -> BOTTOM;
			case "up", "top" -> TOP;
			default -> valueOf(name.toUpperCase());
		};
	}
}

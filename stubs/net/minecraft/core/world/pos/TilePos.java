// Stand-in for the host game: a mutable tile position.
package net.minecraft.core.world.pos;

import net.minecraft.core.entity.Entity;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;

public class TilePos implements TilePosc {
	public int x, y, z;

	public TilePos() {}

	public TilePos(int x, int y, int z) {
		set(x, y, z);
	}

	public TilePos(TilePosc pos) {
		set(pos);
	}

	public TilePos(Entity entity) {
		set((int) Math.floor(entity.x), (int) Math.floor(entity.y), (int) Math.floor(entity.z));
	}

	public int x() { return x; }
	public int y() { return y; }
	public int z() { return z; }

	public TilePos set(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public TilePos set(TilePosc pos) {
		return set(pos.x(), pos.y(), pos.z());
	}

	public TilePos add(Direction dir) {
		return add(dir, this);
	}

	public TilePos add(Side side) {
		return add(side, this);
	}

	public TilePos up() {
		y++;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TilePosc p && p.x() == x && p.y() == y && p.z() == z;
	}

	@Override
	public int hashCode() {
		return (x * 31 + y) * 31 + z;
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}
}

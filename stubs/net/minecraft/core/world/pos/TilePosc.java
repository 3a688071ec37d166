// Stand-in for the host game: read-only view of a tile position.
package net.minecraft.core.world.pos;

import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public interface TilePosc {
	int x();
	int y();
	int z();

	default TilePos add(Direction dir, TilePos dest) {
		return dest.set(x() + dir.offsetX(), y() + dir.offsetY(), z() + dir.offsetZ());
	}

	default TilePos add(Side side, TilePos dest) {
		return dest.set(x() + side.offsetX(), y() + side.offsetY(), z() + side.offsetZ());
	}

	default TilePos add(int dx, int dy, int dz, TilePos dest) {
		return dest.set(x() + dx, y() + dy, z() + dz);
	}

	default TilePos sub(Direction dir, TilePos dest) {
		return dest.set(x() - dir.offsetX(), y() - dir.offsetY(), z() - dir.offsetZ());
	}

	default TilePos sub(Side side, TilePos dest) {
		return dest.set(x() - side.offsetX(), y() - side.offsetY(), z() - side.offsetZ());
	}

	default Vector3dc vec() {
		return new Vector3d(x(), y(), z());
	}
}

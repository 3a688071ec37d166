package net.minecraft.core.block.piston;

import net.minecraft.core.block.Block;
import net.minecraft.core.block.Blocks;
import net.minecraft.core.util.PackedField;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.world.World;
import net.minecraft.core.world.WorldSource;
import net.minecraft.core.world.pos.TilePosc;

import org.jetbrains.annotations.NotNull;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;

/**
 * Data layout shared by piston bases and heads. Base data: direction (bits 0-2), type (3-4),
 * extended (5) and the new-format signature (6). Head data holds only direction and type.
 * Legacy base data, written before the signature, kept the direction in bits 0-2 and the
 * extended flag in bit 3, with the type given by the block alone.
 */
public final class PistonCommon {
	public static final PackedField DIRECTION = new PackedField(0, 3);
	public static final PackedField TYPE = new PackedField(3, 2);
	public static final PackedField IS_EXTENDED = new PackedField(5, 1);
	public static final PackedField NEW_FORMAT_SIGNATURE = new PackedField(6, 1);
	/** The bits a base and its head must share: direction and type. */
	public static final PackedField PAIR_COMPARISON = new PackedField(0, 5);
	private static final PackedField LEGACY_EXTENDED = new PackedField(3, 1);
	@SuppressWarnings("unchecked")
	public static final Block<BlockLogicPistonHead>[] HEAD_BLOCK_MAP = new Block[]{
		Blocks.PISTON_HEAD, Blocks.PISTON_HEAD_STICKY, Blocks.PISTON_HEAD_STEEL
	};

	public enum MovingType {
		EXTENDING_PISTON, RETRACTING_PISTON, PUSHED, PULLED
	}

	private PistonCommon() {}

	/**
	 * Returns the data in the new format: legacy data is converted, a direction outside 0..5
	 * becomes DOWN, the type is the base's own and stray bits are cleared.
	 */
	public static int validateBaseData(int data, @NotNull final BlockLogicPistonBase base) {
		if (!NEW_FORMAT_SIGNATURE.bool(data)) {
			data = DIRECTION.getNoShift(data) | IS_EXTENDED.set(0, LEGACY_EXTENDED.get(data));
		}
		final int dir = DIRECTION.get(data);
		return DIRECTION.set(0, dir < 6 ? dir : 0) | TYPE.set(0, base.typeId)
			| IS_EXTENDED.getNoShift(data) | NEW_FORMAT_SIGNATURE.mask;
	}

	public static int getValidatedBaseData(@NotNull final WorldSource source,
		@NotNull final TilePosc tilePos, @NotNull final BlockLogicPistonBase base) {
		return validateBaseData(source.getBlockData(tilePos), base);
	}

	/**
	 * Repairs the base data stored at tilePos in the world and returns it; a cell that holds no
	 * base is returned unchanged.
	 */
	public static int fixLegacyBaseData(@NotNull final World world, @NotNull final TilePosc tilePos) {
		final int data = world.getBlockData(tilePos);
		if (!(world.getBlockType(tilePos).getLogic() instanceof final BlockLogicPistonBase base)) {
			return data;
		}
		final int fixed = validateBaseData(data, base);
		if (fixed != data) {
			world.setBlockData(tilePos, fixed);
		}
		return fixed;
	}

	/**
	 * For a base that is no longer in the world: repairs the data passed instead of the cell's.
	 */
	public static int fixLegacyBaseData(@NotNull final World world, @NotNull final TilePosc tilePos,
		@NotNull final BlockLogicPistonBase base, final int data) {
		return validateBaseData(data, base);
	}

	/**
	 * Returns the head's direction and type bits, or -1 when the cell is not the head block of
	 * its type, or its data has a bad direction or other bits set.
	 */
	public static int getValidatedHeadData(@NotNull final World world, @NotNull final TilePosc tilePos) {
		final int data = world.getBlockData(tilePos);
		final int type = TYPE.get(data);
		if ((data & ~PAIR_COMPARISON.mask) != 0 || DIRECTION.get(data) > 5 || type >= HEAD_BLOCK_MAP.length
			|| HEAD_BLOCK_MAP[type] != world.getBlockType(tilePos)) {
			return -1;
		}
		return data;
	}

	/**
	 * The full block less thickness on the facing side, where the head sits.
	 */
	@NotNull
	public static AABBdc getBaseCollision(@NotNull final Direction dir, final double thickness) {
		final double x = dir.offsetX() * thickness;
		final double y = dir.offsetY() * thickness;
		final double z = dir.offsetZ() * thickness;
		return new AABBd(Math.max(0, -x), Math.max(0, -y), Math.max(0, -z),
			1 - Math.max(0, x), 1 - Math.max(0, y), 1 - Math.max(0, z));
	}
}

package net.minecraft.core.block.piston;

import net.minecraft.core.block.Block;
import net.minecraft.core.block.Blocks;
import net.minecraft.core.util.PackedField;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.world.World;
import net.minecraft.core.world.WorldSource;
import net.minecraft.core.world.pos.TilePosc;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;

// SKELETON (to be written by the piston work)
public final class PistonCommon {
	public static final PackedField DIRECTION = new PackedField(0, 3);
	public static final PackedField TYPE = new PackedField(3, 2);
	public static final PackedField IS_EXTENDED = new PackedField(5, 1);
	public static final PackedField NEW_FORMAT_SIGNATURE = new PackedField(6, 1);
	public static final PackedField PAIR_COMPARISON = new PackedField(0, 5);
	@SuppressWarnings("unchecked")
	public static final Block<BlockLogicPistonHead>[] HEAD_BLOCK_MAP = new Block[]{Blocks.PISTON_HEAD, Blocks.PISTON_HEAD_STICKY, Blocks.PISTON_HEAD_STEEL};

	public enum MovingType { EXTENDING_PISTON, RETRACTING_PISTON, LINE }

	public static int validateBaseData(int data, BlockLogicPistonBase base) { return data; }
	public static int getValidatedBaseData(WorldSource source, TilePosc pos, BlockLogicPistonBase base) { return source.getBlockData(pos); }
	public static int fixLegacyBaseData(World world, TilePosc pos) { return world.getBlockData(pos); }
	public static int fixLegacyBaseData(World world, TilePosc pos, BlockLogicPistonBase base, int data) { return data; }
	public static int getValidatedHeadData(World world, TilePosc pos) { return world.getBlockData(pos); }
	public static AABBdc getBaseCollision(Direction dir, double thickness) { return new AABBd(0, 0, 0, 1, 1, 1); }
}

package net.minecraft.core.block.piston;

import net.minecraft.core.block.Block;
import net.minecraft.core.block.Blocks;
import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.util.helper.Direction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Carries a block (with its data and tile entity) in a PISTON_MOVING cell and sets it down
 * after MOVE_TICKS ticks, then calls the block's onMoveComplete.
 */
public class TileEntityMovingPistonBlock extends TileEntity implements IMovingBlock {
	public static final int MOVE_TICKS = 2;
	@NotNull
	public final PistonCommon.MovingType type;
	public boolean isExtending;
	public boolean isSourcePiston;
	@NotNull
	public Direction direction;
	@NotNull
	private Block<?> block;
	private final int data;
	@Nullable
	private final TileEntity carried;
	/** The line this block moves in and its index there, null for the piston's own parts. */
	@Nullable
	MovingLine line;
	int indexInLine;
	private int ticks;
	private boolean done;

	public TileEntityMovingPistonBlock(@NotNull final PistonCommon.MovingType type,
		@NotNull final Block<?> block, final int data, @Nullable final TileEntity carried,
		@NotNull final Direction direction) {
		this.type = type;
		this.block = block;
		this.data = data;
		this.carried = carried;
		this.direction = direction;
		this.isExtending = type == PistonCommon.MovingType.EXTENDING_PISTON
			|| type == PistonCommon.MovingType.PUSHED;
		this.isSourcePiston = type == PistonCommon.MovingType.EXTENDING_PISTON
			|| type == PistonCommon.MovingType.RETRACTING_PISTON;
	}

	@NotNull
	public Block<?> getBlockType() {
		return this.block;
	}

	@Override
	public void setBlockType(@NotNull final Block<?> block) {
		this.block = block;
	}

	@Override
	public void tick() {
		if (++this.ticks >= MOVE_TICKS) {
			this.finalTick();
		}
	}

	/**
	 * Ends the move at once: the carried block replaces this tile's cell, neighbours are told
	 * and the block's onMoveComplete runs. Does nothing once done or if the cell no longer holds
	 * this tile.
	 */
	public void finalTick() {
		if (this.done || this.world == null || this.world.getTileEntity(this.pos) != this) {
			return;
		}
		this.done = true;
		this.line = null;
		this.world.setBlockTypeRaw(this.pos, Blocks.AIR);
		this.world.setBlockTypeDataEntity(this.pos, this.block, this.data, this.carried);
		this.world.notifyBlocksOfNeighborChange(this.pos, this.block);
		if (this.world.getBlockType(this.pos) == this.block) {
			this.block.getLogic().onMoveComplete(this.world, this.pos);
		}
	}

	@Override
	public String toString() {
		return "moving(" + this.type.name().toLowerCase() + " " + this.block + " data=" + this.data + " "
			+ this.direction.name().toLowerCase() + " " + this.ticks + "/" + MOVE_TICKS + ")";
	}
}

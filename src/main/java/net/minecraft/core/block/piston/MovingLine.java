package net.minecraft.core.block.piston;

import net.minecraft.core.block.Block;
import net.minecraft.core.block.Blocks;
import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.pos.TilePosc;

import org.jetbrains.annotations.NotNull;

/**
 * The blocks at start + i * dir for i below length, each moving one cell: along dir when pushed,
 * back toward the piston when pulled. Each becomes a moving tile in its new cell and the cell
 * the line leaves is emptied. Call init, computeSignalMask, move, then notify.
 */
public class MovingLine {
	private final int length;
	@NotNull
	private final World world;
	@NotNull
	private final Direction dir;
	@NotNull
	private final Direction moveDir;
	@NotNull
	private final TilePos start;
	private final boolean push;
	private final Block<?>[] blocks;
	private final int[] data;
	private final TileEntity[] tileEntities;
	private final TileEntityMovingPistonBlock[] moving;
	/** Bit i: the block at index i will have a signal at its new place. */
	private long signalMask;

	public MovingLine(final int length, @NotNull final World world, @NotNull final Direction dir,
		@NotNull final TilePosc start, final boolean push) {
		this.length = length;
		this.world = world;
		this.dir = dir;
		this.moveDir = push ? dir : dir.opposite();
		this.start = new TilePos(start);
		this.push = push;
		this.blocks = new Block<?>[length];
		this.data = new int[length];
		this.tileEntities = new TileEntity[length];
		this.moving = new TileEntityMovingPistonBlock[length];
	}

	@NotNull
	private TilePos source(final int index, @NotNull final TilePos dest) {
		return this.dir.offsetScaled(dest.set(this.start), index);
	}

	@NotNull
	private TilePos target(final int index, @NotNull final TilePos dest) {
		return this.source(index, dest).add(this.moveDir);
	}

	/** The cell the line leaves: the first cell when pushed, the farthest when pulled. */
	@NotNull
	private TilePos vacated(@NotNull final TilePos dest) {
		return this.source(this.push ? 0 : this.length - 1, dest);
	}

	/** Reads the blocks of the line. */
	public void init(@NotNull final TilePos query) {
		for (int i = 0; i < this.length; i++) {
			this.source(i, query);
			this.blocks[i] = this.world.getBlockType(query);
			this.data[i] = this.world.getBlockData(query);
			this.tileEntities[i] = this.world.getTileEntity(query);
		}
	}

	/**
	 * Works out, before anything moves, which blocks will have a signal at their new place,
	 * reading the line's own blocks where they will be and nothing from the cell it leaves.
	 */
	public void computeSignalMask() {
		final TilePos target = new TilePos();
		final TilePos neighbor = new TilePos();
		final TilePos vacated = this.vacated(new TilePos());
		this.signalMask = 0;
		for (int i = 0; i < this.length; i++) {
			this.target(i, target);
			for (final Direction side : Direction.all) {
				target.add(side, neighbor);
				if (neighbor.equals(vacated)) {
					continue;
				}
				final int j = this.indexOfTarget(neighbor);
				final Block<?> block = j >= 0 ? this.blocks[j] : this.world.getBlockType(neighbor);
				if (block.isEmittingSignal(this.world, neighbor, side.side())
					|| block.isEmittingDirectSignal(this.world, neighbor, side.side())) {
					this.signalMask |= 1L << i;
					break;
				}
			}
		}
	}

	private int indexOfTarget(@NotNull final TilePosc pos) {
		final TilePos query = new TilePos();
		for (int i = 0; i < this.length; i++) {
			if (this.target(i, query).equals(pos)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Puts a moving tile carrying each block into its new cell (farthest first, so no block is
	 * overwritten before it is read), empties the cell the line leaves, then calls each block's
	 * onMoved.
	 */
	public void move(@NotNull final TilePos query) {
		final PistonCommon.MovingType type = this.push ? PistonCommon.MovingType.PUSHED
			: PistonCommon.MovingType.PULLED;
		for (int n = 0; n < this.length; n++) {
			final int i = this.push ? this.length - 1 - n : n;
			final TileEntityMovingPistonBlock tile = new TileEntityMovingPistonBlock(type, this.blocks[i],
				this.data[i], this.tileEntities[i], this.dir);
			tile.line = this;
			tile.indexInLine = i;
			this.moving[i] = tile;
			this.target(i, query);
			this.world.setBlockTypeRaw(query, Blocks.AIR);
			this.world.setBlockTypeDataEntity(query, Blocks.PISTON_MOVING, this.data[i], tile);
		}
		this.world.setBlockTypeRaw(this.vacated(query), Blocks.AIR);
		final TilePos target = new TilePos();
		for (int i = 0; i < this.length; i++) {
			this.blocks[i].getLogic().onMoved(this.world, this.source(i, query), this.target(i, target),
				this.moving[i], i, this);
		}
	}

	/** Tells the neighbours of every new cell and of the cell the line left. */
	public void notify(@NotNull final TilePos query1, @NotNull final TilePos query2) {
		for (int i = 0; i < this.length; i++) {
			this.world.notifyBlocksOfNeighborChange(this.target(i, query1), Blocks.PISTON_MOVING);
		}
		this.vacated(query2);
		this.world.notifyBlocksOfNeighborChange(query2, this.world.getBlockType(query2));
	}

	/** Whether the block at index will have a signal at its new place. */
	public boolean hasNeighborSignal(final int index) {
		return (this.signalMask >> index & 1) != 0;
	}

	/** Tells the neighbours of the block's new cell that it changed to block. */
	public void notifyBlocksOfNeighborChange(final int index, @NotNull final Block<?> block) {
		this.world.notifyBlocksOfNeighborChange(this.target(index, new TilePos()), block);
	}
}

/*
 * Runs the base block of a piston. It watches redstone around itself, decides when to extend or
 * retract, and moves the line of blocks in front of it. Placement, neighbour changes and finished
 * moves all call signalUpdate. signalUpdate compares power with the extended bit, measures the
 * line with testPushLine or testPullLine, and packs the result into one byte sent through
 * world.triggerEvent. triggerEvent then runs extend or retract with that byte; these rewrite the
 * base, place a moving head tile and drive a MovingLine. Facing, type and extended state are read
 * from block data that PistonCommon validates or repairs first.
 */
package net.minecraft.core.block.piston;

import java.util.List;

import net.minecraft.core.Global;
import net.minecraft.core.block.Block;
import net.minecraft.core.block.BlockLogic;
import net.minecraft.core.block.Blocks;
import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.block.material.Materials;
import net.minecraft.core.block.support.FullSupport;
import net.minecraft.core.block.support.ISupport;
import net.minecraft.core.block.support.PartialSupport;
import net.minecraft.core.block.tag.BlockTags;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.EntityFallingBlock;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.enums.EnumDropCause;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.sound.SoundCategory;
import net.minecraft.core.util.PackedField;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.IVehicle;
import net.minecraft.core.world.World;
import net.minecraft.core.world.WorldSource;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.pos.TilePosc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;

/**
 * Type, limits, crush action and fling strength are fixed per instance; all changing state lives
 * in world block data and tile entities.
 */
@SuppressWarnings("deprecation")
public class BlockLogicPistonBase extends BlockLogic {
	/**
	 * Indexes PistonCommon.HEAD_BLOCK_MAP and is written into placed data; the constructor asserts
	 * it is 0, 1 or 2.
	 */
	public final byte typeId;
	/**
	 * Only the low six bits are read, through LINE_LENGTH, as the most blocks one extension may
	 * move.
	 */
	final byte pushLimit;
	/**
	 * Read the same way as pushLimit for retraction; 0 means nothing is ever pulled.
	 */
	final byte pullLimit;
	/**
	 * Highest line index at which a crushing block may still crush the block before it.
	 */
	final byte crushLimit;
	/**
	 * Drop cause for a crushed block; null makes every crushing block an obstruction.
	 */
	@Nullable
	final EnumDropCause crushAction;
	/**
	 * Velocity scale for flung entities and blocks; NaN turns flinging off.
	 */
	final double flingStrength;
	//@formatter:off
	public BlockLogicPistonBase(
		@NotNull Block<? extends BlockLogicPistonBase> block,
		byte typeId,
		int pushLimit,
		int pullLimit,
		int crushLimit,
		@Nullable EnumDropCause crushAction,
		double flingStrength
	) {
		// The limits are narrowed to bytes, and the assertions check typeId and pushLimit only
		// when assertions are enabled.
		super(block, Materials.PISTON);
		block.withHardness(0.5F);
		this.typeId = typeId;
		assert typeId >= 0 && typeId < 3;
		assert pushLimit <= 64;
		this.pushLimit = (byte) pushLimit;
		this.pullLimit = (byte) pullLimit;
		this.crushLimit = (byte) crushLimit;
		this.crushAction = crushAction;
		this.flingStrength = flingStrength;
	}
	//@formatter:on

	@Override
	protected boolean isSameBlockForMatcher(@NotNull final Block<?> other) {
		// Pistons with the same typeId match whichever block wraps the logic.
		return other.getLogic() instanceof final BlockLogicPistonBase otherBase
			&& otherBase.typeId == this.typeId;
	}

	@Override
	protected int getMatcherEquivalenceData(final int data) {
		return data & ~PistonCommon.DIRECTION.mask; // ignore direction when matching
	}

	private final boolean signalUpdate(@NotNull final World world, @NotNull final TilePosc tilePos) {
		return this.signalUpdate(world, tilePos, world.getBlockData(tilePos));
	}

	/**
	 * Returns true only when a move event was queued. A retracted piston that becomes powered
	 * sends event 0 with the push-line byte. An extended piston that loses power sends event 1
	 * with the pull-line byte. An obstructed push queues nothing, so the piston stays as it is
	 * until the next update.
	 */
	private final boolean signalUpdate(@NotNull final World world, @NotNull final TilePosc tilePos,
		int data) {
		data = PistonCommon.validateBaseData(data, this);
		// The facing side is passed in so that a signal from the head's cell is not counted as a
		// direct source.
		final boolean powered = BlockLogicPistonBase.hasNeighborSignal(world, tilePos,
			Direction.fromId(PistonCommon.DIRECTION.get(data)));
		final boolean extended = PistonCommon.IS_EXTENDED.bool(data);
		final Direction dir = Direction.fromId(PistonCommon.DIRECTION.get(data));
		if (powered == extended) {
			return false;
		}
		int event = 0;
		event |= powered ? 0 : 1; // Retracting
		final int lineInfo = powered ? this
			.testPushLine(world, tilePos, dir) : this.testPullLine(world, tilePos, dir);
		// The payload must fit the eight bits that LINE_LENGTH, CRUSH_EOL and LINE_OBSTRUCTED
		// cover.
		assert (lineInfo & ~0xff) == 0;
		// Only testPushLine sets this bit, so a retraction is never refused here.
		if (BlockLogicPistonBase.LINE_OBSTRUCTED.bool(lineInfo)) {
			return false;
		}
		world.triggerEvent(tilePos, event, lineInfo);
		return true;
	}

	/**
	 * Bit 0 of index chooses extend (0) or retract (1), and the other bits choose the event kind;
	 * only kind 0 is handled. eventData is the line byte from signalUpdate.
	 */
	@Override
	public void triggerEvent(@NotNull final World world, @NotNull final TilePosc tilePos,
		final int index, final int eventData) {
		assert (eventData & ~0xff) == 0;
		final double x = tilePos.x() + 0.5;
		final double y = tilePos.y() + 0.5;
		final double z = tilePos.z() + 0.5;
		final int data = PistonCommon.getValidatedBaseData(world, tilePos, this);
		final boolean isOut = (index & 1) == 0;
		switch (index & ~1) {
			// Extending or retracting
			case 0 -> {
				if (isOut) {
					if (!this.extend(world, tilePos, data, eventData)) {
						return;
					}
				} else {
					if (world.isClientSide) {
						// On the client the stored data is repaired here, because
						// onNeighborChanged returns early there.
						PistonCommon.fixLegacyBaseData(world, tilePos);
					}
					this.retract(world, tilePos, data, eventData);
				}
				// Block changes above run everywhere; the sound is skipped when Global.isServer is
				// set.
				if (Global.isServer) {
					return;
				}
				switch (index & ~1) {
					case 0 -> {
						@NotNull
						final
						String sound = isOut ? "tile.piston.out" : "tile.piston.in";
						final float volume = 0.5f;
						// Pitch falls between 0.6 and 0.85.
						final float pitch = world.rand.nextFloat() * 0.25f + 0.6f;
						world.playSoundEffect(null, SoundCategory.WORLD_SOUNDS, x, y, z, sound, volume,
							pitch);
					}
					default -> {
						assert false;
					}
				}
			}
			default -> {}
		}
	}

	/**
	 * Returns on the first signal found among the six neighbours and the cells above them.
	 */
	private static boolean hasNeighborSignal(@NotNull final World world,
		@NotNull final TilePosc tilePos, @NotNull final Direction dir) {
		final TilePos queryPos = new TilePos();
		// Also checks the block above each neighbor, except below and, when facing up, above
		for (final var search : Direction.all) {
			queryPos.set(tilePos).add(search);
			// The facing neighbour is never a direct source, but the cell above it is still
			// queried.
			if (search != dir && world.hasSignal(queryPos, search.side())) {
				return true;
			}
			// One below plus one up is the piston's own cell, which is why DOWN gets no second
			// query.
			if (search != Direction.DOWN && (dir != Direction.UP || search != Direction.UP)) {
				queryPos.up();
				if (world.hasSignal(queryPos, search.side())) {
					return true;
				}
			}
		}
		return false;
	}

	//Event data= [S0-S5]= numBlocks
	private static final PackedField LINE_LENGTH = new PackedField(0, 6);
	//drops the block at the crush point with the crush action
	private static final PackedField CRUSH_EOL = new PackedField(6, 1);
	//line cannot be moved
	private static final PackedField LINE_OBSTRUCTED = new PackedField(7, 1);
	/**
	 * Support of each face of an extended base, indexed side.id * 6 + facing id, so each row is a
	 * side and each column a facing. For example, side 2 with facing 3 is index 15, a full face,
	 * and side 2 with facing 2 is index 14, the partial front face.
	 */
	private static final ISupport[] SUPPORT_LUT;
	//@formatter:off
	static {
		final FullSupport F = FullSupport.INSTANCE;
		final PartialSupport P = PartialSupport.INSTANCE;
		// U, D, L and R are the centred partial support shifted one way, used for the four faces
		// that are neither front nor back.
		final PartialSupport U = P.center().up();
		final PartialSupport D = P.center().down();
		final PartialSupport L = P.center().left();
		final PartialSupport R = P.center().right();
		SUPPORT_LUT = new ISupport[]{
			P,F,U,D,R,L,//0
			F,P,D,U,R,L,//1
			U,D,P,F,R,L,//2
			U,D,F,P,R,L,//3
			U,D,L,R,P,F,//4
			U,D,L,R,F,P //5
		};
	}
	//@formatter:on

	public int testPushLine(@NotNull final World world, @NotNull final TilePosc tilePos,
		@NotNull final Direction dir) {
		// Walks outward from the head cell, testing one cell per step, and returns a line byte:
		// the count of blocks to move plus CRUSH_EOL or LINE_OBSTRUCTED. A BREAKS cell at index i
		// ends the line with i blocks before it. A movable cell at index limit means the line is
		// one block too long; for example, with pushLimit 12 a thirteenth block at i = 12 gives
		// LINE_OBSTRUCTED | 12.
		final TilePos pos = new TilePos(tilePos).add(dir);
		final int limit = BlockLogicPistonBase.LINE_LENGTH.get(this.pushLimit);
		// With limit 0 the line is empty and unobstructed, so the piston extends without moving
		// anything.
		if (limit == 0) {
			return 0;
		}
		for (int i = 0; i <= limit; ++i) {
			switch (Movability.test(world, pos, dir)) {
			// Unmovable
				case OBSTRUCTED -> {
					return BlockLogicPistonBase.LINE_OBSTRUCTED.mask | i;
				}
				case PULLS, PUSHES -> {
					if (i >= limit) {
						return BlockLogicPistonBase.LINE_OBSTRUCTED.mask | i;
					}
				}
				case BREAKS -> {
					return i;
				}
				// A crushing block at i flattens the block at i - 1, so i - 1 blocks move and the
				// last one is broken with crushAction. For example, pushable blocks at 0 and 1
				// before a crushing block at 2 give CRUSH_EOL | 1; extend breaks the block at 1
				// and moves the block at 0 into it. At i = 0 nothing lies between head and
				// crusher, so the line is obstructed.
				case CRUSHES -> {
					if (this.crushAction == null) {
						return BlockLogicPistonBase.LINE_OBSTRUCTED.mask | i;
					}
					if (i == 0) {
						return BlockLogicPistonBase.LINE_OBSTRUCTED.mask | i;
					}
					if (i > this.crushLimit) {
						return BlockLogicPistonBase.LINE_OBSTRUCTED.mask | i;
					}
					return BlockLogicPistonBase.CRUSH_EOL.mask | (i - 1);
				}
				default -> {
					assert false : "unreachable";
				}
			}
			pos.add(dir);
		}
		assert false : "unreachable";
		return 0;
	}

	public int testPullLine(@NotNull final World world, @NotNull final TilePosc tilePos,
		@NotNull final Direction dir) {
		// Starts one cell beyond the head and never sets LINE_OBSTRUCTED; a line that cannot be
		// pulled just has length 0. A PUSHES cell becomes the last pulled block, so with pullLimit
		// 1 a pushable block at i = 0 returns 1. Running into the limit returns 0, and the piston
		// retracts alone.
		final TilePos pos = new TilePos(tilePos).add(dir).add(dir);
		final int limit = BlockLogicPistonBase.LINE_LENGTH.get(this.pullLimit);
		if (limit == 0) {
			return 0;
		}
		for (int i = 0; i <= limit; ++i) {
			switch (Movability.test(world, pos, dir)) {
				// These cells stop the line, and only the i blocks already passed are pulled.
				case BREAKS, CRUSHES, OBSTRUCTED -> {
					return i;
				}
				case PUSHES -> {
					if (i >= limit) {
						return 0;
					}
					return i + 1;
				}
				case PULLS -> {
					if (i >= limit) {
						return 0;
					}
				}
				default -> {
					assert false : "unreachable";
				}
			}
			pos.add(dir);
		}
		assert false : "unreachable";
		return 0;
	}

	public enum Movability {
		OBSTRUCTED, PUSHES, PULLS, BREAKS, CRUSHES;

		@NotNull
		public static Movability test(@NotNull final World world,
			@NotNull final TilePosc tilePos, @NotNull final Direction direction) {
			// Cells outside the world height are always obstructions.
			if (tilePos.y() < 0 || tilePos.y() >= world.getHeightBlocks()) {
				return OBSTRUCTED;
			}
			final Block<?> block = world.getBlockType(tilePos);
			// The crushing tag is checked before the push reaction, so it overrides any reaction
			// the block reports.
			if (block.hasTag(BlockTags.PISTON_CRUSHING)) {
				return CRUSHES;
			}
			// Reaction 1 means BREAKS and 2 means OBSTRUCTED; every other value, 0 included, means
			// PUSHES.
			return switch (block.getPistonPushReaction(world, tilePos)) {
				case 1 -> BREAKS;
				case 2 -> OBSTRUCTED;
				default -> PUSHES;
			};
		}
	}

	/**
	 * Returns true in every case shown; lineInfo comes from testPushLine without LINE_OBSTRUCTED.
	 * Order: mark the base extended, fling entities in the head cell, then fling a single block or
	 * break the tail and move the line, and only then write the moving head.
	 */
	private boolean extend(final @NotNull World world, final @NotNull TilePosc basePos,
		int data, final int lineInfo) {
		data = PistonCommon.validateBaseData(data, this);
		final Direction dir = Direction.fromId(PistonCommon.DIRECTION.get(data));
		final TilePos query1 = new TilePos();
		final TilePos query2 = new TilePos();
		final TilePosc headPos = new TilePos(basePos).add(dir);
		// Because the bit is set before anything moves, getPistonPushReaction already reports this
		// base as immovable during the move.
		world.setBlockData(basePos, PistonCommon.IS_EXTENDED.set(data, 1));
		world.markBlockNeedsUpdate(basePos);
		final boolean canFling = !Double.isNaN(this.flingStrength);
		// Fling entities in front of the head
		if (canFling) {
			this.flingEntity(world, headPos, dir);
		}
		final int len = BlockLogicPistonBase.LINE_LENGTH.get(lineInfo);
		final boolean shouldCrush = BlockLogicPistonBase.CRUSH_EOL.bool(lineInfo);
		// If not crushing and can fling, single block in front; fling it
		final boolean shouldFling = !shouldCrush && canFling && len == 1;
		MovingLine line;
		if (shouldFling) {
			this.flingBlock(world, headPos, dir);
			line = null;
		} else {
			// A crush line breaks its last block with crushAction; otherwise the cell at index len
			// is cleared with a WORLD drop, which is the head cell itself when len is 0.
			final EnumDropCause tailAction = shouldCrush ? this.crushAction : EnumDropCause.WORLD;
			this.breakTail(tailAction, world, headPos, dir, len);
			line = len > 0 ? new MovingLine(len, world, dir, headPos, true) : null;
		}
		// The line has to leave the head cell first, or writing the moving head there would
		// replace its first block.
		if (line != null) {
			line.init(query1);
			line.computeSignalMask();
			line.move(query1);
		}
		// Head data holds only the facing and the type bits, kept at their own position.
		final int headData = PistonCommon.DIRECTION.set(0, dir.id) | PistonCommon.TYPE
			.getNoShift(data);
		final TileEntityMovingPistonBlock headMoving = new TileEntityMovingPistonBlock(
			PistonCommon.MovingType.EXTENDING_PISTON,
			PistonCommon.HEAD_BLOCK_MAP[PistonCommon.TYPE.get(data)], headData, null, dir);
		world.setBlockTypeDataEntity(headPos, Blocks.PISTON_MOVING, headData, headMoving);
		world.notifyBlocksOfNeighborChange(basePos, this.block); // Update the base
		if (line != null) {
			line.notify(query1, query2);
		}
		return true;
	}

	private void breakTail(@NotNull final EnumDropCause cause, @NotNull final World world,
		@NotNull final TilePosc headPos, @NotNull final Direction dir, final int off) {
		// Target is off cells beyond headPos. Its contents and tile entity are dropped with cause
		// before it becomes air, and this happens even when the cell is air.
		TilePos target = dir.offsetScaled(new TilePos(headPos), off);
		Block<?> block = world.getBlockType(target);

		if (block != Blocks.AIR) {
			world.playBlockEvent(null, target, 2001, block.id());
		}

		block.dropWithCause(world, cause, target, world.getBlockData(target),
			world.getTileEntity(target), null);
		world.setBlockType(target, Blocks.AIR);
	}

	/**
	 * Server only. Each entity with physics overlapping the head cell gets flingStrength along the
	 * facing; for example, facing up with strength 1.5 gives (0, 1.5, 0) if UP is offset (0, 1,
	 * 0).
	 */
	private void flingEntity(@NotNull final World world, @NotNull final TilePosc headPos,
		@NotNull final Direction dir) {
		if (world.isClientSide) {
			return;
		}
		final double vx = dir.offsetX() * this.flingStrength;
		final double vy = dir.offsetY() * this.flingStrength;
		final double vz = dir.offsetZ() * this.flingStrength;
		final @NotNull List<Entity> entities = world.getEntitiesWithinAABBExcludingEntity(null,
			new AABBd(new Vector3d(headPos.vec()),
				new Vector3d(headPos.vec()).add(1, 1, 1)));
		for (final var entity : entities) {
			if (entity.noPhysics) {
				continue;
			}
			entity.fling(vx, vy, vz, 1);
		}
	}

	/**
	 * Launches the head-cell block as an EntityFallingBlock, with velocity computed as in
	 * flingEntity. The cell is cleared on both sides, but the entity is spawned only on the
	 * server.
	 */
	private void flingBlock(@NotNull final World world, @NotNull final TilePosc headPos,
		@NotNull final Direction dir) {
		final double vx = dir.offsetX() * this.flingStrength;
		final double vy = dir.offsetY() * this.flingStrength;
		final double vz = dir.offsetZ() * this.flingStrength;
		final Block<?> block = world.getBlockType(headPos);
		if (block == Blocks.AIR) {
			return;
		}
		// Data and tile entity are captured before the cell is cleared, so the falling block can
		// carry them.
		final int blockMeta = world.getBlockData(headPos);
		final TileEntity tileEntity = world.getTileEntity(headPos);
		world.removeTileEntity(headPos);
		world.setBlockTypeRaw(headPos, Blocks.AIR);
		world.notifyBlocksOfNeighborChange(headPos, Blocks.AIR);
		if (world.isClientSide) {
			return;
		}
		final EntityFallingBlock flungBlock = new EntityFallingBlock(world, headPos.x() + 0.5,
			headPos.y() + 0.5, headPos.z() + 0.5, block.id(), blockMeta, tileEntity);
		// The cell was already emptied just above.
		flungBlock.hasRemovedBlock = true;
		// A rider of a vehicle tile entity is moved onto the flung block.
		if (tileEntity instanceof final IVehicle vehicle) {
			final var rider = vehicle.ejectRider();
			if (rider != null) {
				rider.startRiding(flungBlock);
			}
		}
		world.entityJoinedWorld(flungBlock);
		flungBlock.fling(vx, vy, vz, 1);
		block.onFlung(world, headPos, blockMeta, flungBlock.carriedBlock);
	}

	/**
	 * Finishes any pending move in the head cell, removes the head, and swaps the base for a
	 * moving tile that settles into the unextended base. It then pulls lineInfo blocks back from
	 * the cell beyond the head.
	 */
	private void retract(final @NotNull World world, final @NotNull TilePosc basePos, int data,
		int lineInfo) {
		// rData is the base's data once retracted, while the moving block keeps the original data.
		final int rData = PistonCommon.IS_EXTENDED
			.set(PistonCommon.validateBaseData(data, this), 0);
		final Direction dir = Direction.fromId(PistonCommon.DIRECTION.get(data));
		final TilePos query1 = new TilePos();
		final TilePos query2 = new TilePos();
		final TilePos headPos = new TilePos(basePos).add(dir);
		// Two cells ahead of the base, the first cell testPullLine examined.
		final TilePosc sourcePos = query1.set(basePos).add(dir).add(dir, new TilePos());
		final int len = BlockLogicPistonBase.LINE_LENGTH.get(lineInfo);

		// A moving block in the head cell that is not extending is finished first, so its final
		// state lands before the cell is cleared.
		if (world.getTileEntity(headPos) instanceof final TileEntityMovingPistonBlock blockToExtend
			&& !blockToExtend.isExtending) {
			// Finish movement from last move action
			blockToExtend.finalTick();
		}

		// Remove head extension
		world.setBlockTypeRaw(headPos, Blocks.AIR);
		world.removeTileEntity(headPos);
		final TileEntityMovingPistonBlock retracting = new TileEntityMovingPistonBlock(
			PistonCommon.MovingType.RETRACTING_PISTON, this.block, rData, null, dir);
		world.setBlockTypeRaw(basePos, Blocks.AIR);
		// The moving tile carries this block and rData for when the retraction settles.
		world.setBlockTypeDataEntity(basePos, Blocks.PISTON_MOVING, data, retracting);

		// Move line blocks if present
		if (len > 0) {
			final var line = new MovingLine(len, world, dir, sourcePos, false);
			line.init(query1);
			line.computeSignalMask();
			line.move(query1);
			line.notify(query1, query2);
		}
		world.notifyBlocksOfNeighborChange(basePos, this.block); // Update the base
		world.notifyBlocksOfNeighborChange(headPos, null); // Update the head position
	}

	@Override
	public boolean isSolidRender() {
		return false;
	}

	@Override
	public int getPlacedData(@Nullable Player player, @NotNull ItemStack itemStack,
		@NotNull World world, @NotNull TilePosc tilePos, @NotNull Side side, double xHit,
		double yHit) {
		int meta = 0;
		meta |= PistonCommon.TYPE.set(meta, this.typeId);
		meta |= PistonCommon.NEW_FORMAT_SIGNATURE.mask;
		// Faces opposite the player's placement direction, or the clicked side when no player is
		// given.
		final int dir = player != null ? player.getPlacementDirection(side).opposite().id
			: side.id;
		meta |= PistonCommon.DIRECTION.set(meta, dir);
		return meta;
	}

	@Override
	public void onPlacedByWorld(@NotNull World world, @NotNull TilePosc tilePos) {
		if (world.isClientSide) {
			return;
		}
		this.signalUpdate(world, tilePos);
	}

	@Override
	public void onNeighborChanged(@NotNull final World world, @NotNull final TilePosc tilePos,
		@NotNull final Block<?> block) {
		if (world.isClientSide) {
			return;
		}
		// Legacy data is upgraded in the world, and the repaired value is what the check uses.
		final int data = PistonCommon.fixLegacyBaseData(world, tilePos);
		this.signalUpdate(world, tilePos, data);
	}

	@Override
	@NotNull
	public AABBdc getBoundsFromState(@NotNull final WorldSource source,
		@NotNull final TilePosc tilePos) {
		// Unextended pistons keep the full block bounds; extended ones take a shape from the
		// facing and the matching head type's thickness.
		final int data = PistonCommon.getValidatedBaseData(source, tilePos, this);
		if (!PistonCommon.IS_EXTENDED.bool(data)) {
			return this.bounds;
		}
		final Direction dir = Direction.fromId(PistonCommon.DIRECTION.get(data));
		final double thickness = PistonCommon.HEAD_BLOCK_MAP[this.typeId].getLogic().headThickness;
		return PistonCommon.getBaseCollision(dir, thickness);
	}

	@Override
	public boolean isCubeShaped() {
		return false;
	}

	/**
	 * Pistons should push entities only when not extended.
	 *
	 * @param source      world source
	 * @param tilePos     position
	 * @param entityClass class of the entity to test
	 * @return whether this block would push an entity
	 */
	@Override
	public boolean pushesEntities(@NotNull WorldSource source, @NotNull TilePosc tilePos,
		@NotNull Class<? extends Entity> entityClass) {
		int data = PistonCommon.getValidatedBaseData(source, tilePos, this);
		return !PistonCommon.IS_EXTENDED.bool(data);
	}

	@Override
	@NotNull
	public ISupport getSupport(@NotNull World world, @NotNull TilePosc tilePos,
		@NotNull Side side) {
		final int data = PistonCommon.getValidatedBaseData(world, tilePos, this);
		final int dir = Direction.fromId(PistonCommon.DIRECTION.get(data)).id;
		// Unextended bases support fully on every side; extended ones use SUPPORT_LUT.
		return (!PistonCommon.IS_EXTENDED
			.bool(data)) ? FullSupport.INSTANCE : BlockLogicPistonBase.SUPPORT_LUT[side.id * 6 + dir];
	}

	@Override
	public int getPistonPushReaction(@NotNull World world, @NotNull TilePosc tilePos) {
		final int data = PistonCommon.fixLegacyBaseData(world, tilePos);
		// 2 becomes OBSTRUCTED in Movability.test, so no line can move an extended base.
		return PistonCommon.IS_EXTENDED.bool(data) ? 2 : super.getPistonPushReaction(world, tilePos);
	}

	@Override
	public void onMoveComplete(@NotNull World world, @NotNull TilePosc tilePos) {
		if (world.isClientSide) {
			return;
		}
		// Power is read again after a move, and the piston moves again if it no longer matches.
		this.signalUpdate(world, tilePos);
	}

	@Override
	public void onRemoved(@NotNull final World world, @NotNull final TilePosc tilePos, int data) {
		// The block is already gone, so the passed data is repaired instead of the cell's.
		data = PistonCommon.fixLegacyBaseData(world, tilePos, this, data);
		final Direction dir = Direction.fromId(PistonCommon.DIRECTION.get(data));
		final TilePos hpos = new TilePos(tilePos).add(dir);
		final var head = world.getBlockType(hpos).getLogic();
		if (head instanceof BlockLogicPistonHead) {
			// Compare heads if linked to a head somehow
			final int hdat = PistonCommon.getValidatedHeadData(world, hpos);
			if (hdat == -1) {
				return; // check failed
			}
			// PAIR_COMPARISON picks the bits a base and its head must share; the XOR leaves them
			// zero only when they agree.
			if (PistonCommon.PAIR_COMPARISON.get(data ^ hdat) != 0) {
				return; // the head is unrelated to this base
			}
			world.setBlockTypeNotify(hpos, Blocks.AIR);
		} else if (head instanceof BlockLogicPistonMoving) {
			//
			// Handle a moving piston:
			// We've just removed the corresponding base; delete the tile and block
			//
			// Only a source-piston moving block with this base's facing is cleared; anything else
			// in the cell is left alone.
			if (!(world.getTileEntity(hpos) instanceof final TileEntityMovingPistonBlock moving)) {
				return; // the head is unrelated to this base
			}
			if (!moving.isSourcePiston) {
				return;
			}
			if (moving.direction != dir) {
				return; // the head is unrelated to this base
			}
			world.removeTileEntity(hpos);
			world.setBlockTypeNotify(hpos, Blocks.AIR);
		}
	}
}

/*
 * Runs a two-block bed whose foot and head halves are linked through packed block data holding a
 * facing index, an occupied flag and a head flag. On the server, interacting resolves both halves
 * from whichever was clicked. Where respawning is not allowed it removes the bed and explodes;
 * otherwise it clears a stale occupied flag and tries to sleep, storing occupancy on the foot.
 * otherHalf checks that a partner half matches, which neighbour-change and removal rely on, and
 * getNearestEmptyTilePos picks a spawn tile near the foot.
 */
package net.minecraft.core.block;

import java.util.Objects;

import net.minecraft.core.achievement.Achievements;
import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.block.material.Materials;
import net.minecraft.core.block.support.FullSupport;
import net.minecraft.core.block.support.ISupport;
import net.minecraft.core.block.support.ISupportable;
import net.minecraft.core.block.support.PartialSupport;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.enums.EnumDropCause;
import net.minecraft.core.enums.EnumSleepStatus;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.item.Items;
import net.minecraft.core.util.PackedField;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.pos.TilePosc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BlockLogicBed extends BlockLogic implements ISupportable {
	public BlockLogicBed(@NotNull Block<?> block) {
		super(block, Materials.WOOD);
		this.setBlockBounds(0.0, 0.0, 0.0, 1.0, 0.5625, 1.0);
	}
	
	@Override
	protected int getMatcherEquivalenceData(int data) {
		// Clears the facing and occupied fields, so beds that differ only in those compare equal,
		// while the head flag still tells halves apart.
		return data & ~(DIRECTION.mask | IS_OCCUPIED.mask);
	}
	
	@Override
	public boolean onInteracted(@NotNull World world, @NotNull TilePosc tilePos, @NotNull Player player, @Nullable Side side, double xHit, double yHit) {
		// The client only reports the interaction as handled; every world change happens on the
		// server side.
		if(world.isClientSide) {
			return true;
		} else {
			
			int data = world.getBlockData(tilePos);
			// The facing value indexes footToHeadMap, so facing 0 gives SOUTH and the head lies
			// one step south of the foot.
			Direction f2hDir = footToHeadMap[DIRECTION.get(data)].direction();
			@NotNull TilePosc headPos;
			@NotNull TilePosc footPos;
			
			//User clicked a head
			if(IS_HEAD.bool(data)) {
				headPos = tilePos;
				footPos = tilePos.sub(f2hDir, new TilePos());
				//Check head foot pointed at actually has a bed
				if(world.getBlockType(footPos) != block) return true;
				// Occupancy is read from the foot's data, because the foot is where it is later
				// written.
				data = world.getBlockData(footPos);
			} else {
				//User clicked a foot
				footPos = tilePos;
				headPos = tilePos.add(f2hDir, new TilePos());
				//Check foot head pointed at actually has a bed
				if(world.getBlockType(headPos) != block) return true;
			}
			if(!world.getWorldType().mayRespawn()) {
				assert world.getBlockType(footPos) == block;
				world.setBlockType(headPos, Blocks.AIR);
				world.setBlockType(footPos, Blocks.AIR);
				world.markBlockNeedsUpdate(headPos);
				world.markBlockNeedsUpdate(footPos);
				world.notifyBlocksInCapsuleOfNeighborChange(f2hDir, footPos, block);
				player.addStat(Achievements.SLEEP_NETHER, 1);
				// The blast is centred on the tile that was clicked, which may be either half,
				// with power 5.
				world.createExplosion(null, tilePos.x() + 0.5F, tilePos.y() + 0.5F, tilePos.z() + 0.5F, 5.0F, true, false);
				return true;
			}
			//Bed is occupied
			if (IS_OCCUPIED.bool(data)) {
				//Find other player
				for (Player otherPlayer : world.players) {
					if (!otherPlayer.isPlayerSleeping())
						continue;
					// Assumes every sleeping player has a bed position; a null one throws here
					// instead of being skipped.
					@NotNull TilePosc otherBedPos = Objects.requireNonNull(otherPlayer.bedTilePos);
					if (!otherBedPos.equals(footPos))
						continue;
					player.sendMessageTranslated("messages.bed.occupied");
					return true;
				}
				// No sleeping player is using this foot, so the occupied flag is stale and is
				// cleared before trying to sleep.
				world.setBlockData(footPos, IS_OCCUPIED.set(data, 0));
			}
			
			//Try to sleep
			if (player.sleepInBedAt(footPos.x(), footPos.y(), footPos.z()) == EnumSleepStatus.OK) {
				// In both branches data holds the foot's data at this point, so only the occupied
				// bit changes on the foot.
				world.setBlockData(footPos, IS_OCCUPIED.set(data, 1));
			}
			return true;
		}
	}
	
	@Override
	public boolean isCubeShaped() {
		return false;
	}
	
	@Override
	public boolean isSolidRender() {
		return false;
	}
	
	@Override
	public @NotNull ISupport getSupport(@NotNull World world, @NotNull TilePosc tilePos, @NotNull Side side) {
		return PartialSupport.INSTANCE;
	}
	
	@Override
	public void onNeighborChanged(@NotNull World world, @NotNull TilePosc tilePos, @NotNull Block<?> block) {
		// Removes this half when the partner is missing, is the same kind of half or faces another
		// way.
		TilePos otherHalf = otherHalf(world, tilePos, world.getBlockData(tilePos));
		//Other half is missing
		if (otherHalf == null) {
			world.setBlockTypeNotify(tilePos, Blocks.AIR);
		}
	}
	
	@Override
	public void onRemoved(@NotNull World world, @NotNull TilePosc tilePos, int data) {
		//Remove the other half as well
		TilePos otherHalf = otherHalf(world, tilePos, data);
		if(otherHalf != null) {
			world.setBlockTypeNotify(otherHalf, Blocks.AIR);
		}
	}
	
	/**
	 * DIRECTION yields the index into footToHeadMap, IS_OCCUPIED marks a bed in use and IS_HEAD
	 * separates head from foot.
	 */
	public static final PackedField DIRECTION = new PackedField(0, 2);
	public static final PackedField IS_OCCUPIED = new PackedField(2, 1);
	public static final PackedField IS_HEAD = new PackedField(3, 1);
	
	/** Returns the position of the other half of the bed from the given bed supplied */
	public static @Nullable TilePos otherHalf(@NotNull World world, @NotNull TilePosc tilePos, int data) {
		boolean isHead = IS_HEAD.bool(data);
		int dir = DIRECTION.get(data);
		Direction direction = footToHeadMap[DIRECTION.get(data)].direction();
		// A head steps back against the facing to reach its foot, and a foot steps forward to
		// reach its head.
		TilePos otherPos = isHead ? tilePos.sub(direction, new TilePos())
				: tilePos.add(direction, new TilePos());
		if(!(world.getBlockType(otherPos).getLogic() instanceof BlockLogicBed)) { // Block is not bed
			return null;
		}
		int otherData = world.getBlockData(otherPos);
		if(isHead == IS_HEAD.bool(otherData)) { //Both halves are heads or both are feet
			return null;
		}
		if(dir != DIRECTION.get(otherData)) { //Halves face different directions
			return null;
		}
		return otherPos;
	}
	
	@Override
	public ItemStack[] getBreakResult(@NotNull World world, @NotNull EnumDropCause dropCause, int data, @Nullable TileEntity tileEntity) {
		return new ItemStack[]{new ItemStack(Items.BED)};
	}
	
	@Override
	public int getPistonPushReaction(@NotNull World world, @NotNull TilePosc tilePos) {
		return 1;
	}
	
	
	
	/**
	 * Finds the nth empty tile in 3x3 squares around the bed, following the direction of the bed
	 *
	 * @param world world to query
	 * @param tilePos foot position
	 * @param attempts What empty position to return, 0 will return the first empty position found
	 * @return the position to spawn player
	 */
	public static @Nullable TilePos getNearestEmptyTilePos(@NotNull World world, @NotNull TilePos tilePos, int attempts) {
		int direction = DIRECTION.get(world.getBlockData(tilePos));
		// Pass 0 scans the 3x3 square centred on the foot; pass 1 moves that square by minus one
		// step of the footToHeadMap side's offset.
		for (int d = 0; d <= 1; d++) {
			@NotNull TilePos minPos = new TilePos(
				tilePos.x - footToHeadMap[direction].offsetX() * d - 1,
				tilePos.y,
				tilePos.z - footToHeadMap[direction].offsetZ() * d - 1
			);
			@NotNull TilePos maxPos = minPos.add(2, 0, 2, new TilePos());
			@NotNull TilePos queryPos = new TilePos();
			for (int x = minPos.x; x <= maxPos.x; ++x) {
				for (int z = minPos.z; z <= maxPos.z; ++z) {
					// A tile qualifies with a normal cube below it and air at its own level and
					// the level above, leaving two blocks of room.
					if(world.isBlockNormalCube(queryPos.set(x, minPos.y - 1, z)) && world.isAirBlock(queryPos.set(x, minPos.y, z)) && world.isAirBlock(queryPos.set(x, minPos.y + 1, z))) {
						// attempts counts matches to skip, so attempts 2 returns the third match
						// in x-then-z order.
						if(attempts <= 0) {
							return queryPos.set(x, minPos.y, z);
						}
						attempts--;
					}
				}
			}
		}
		
		// Reached when fewer than attempts plus one matching tiles were found across both passes.
		return null;
	}
	
	public static final @NotNull Side @NotNull [] footToHeadMap = new Side[]{
		Side.SOUTH, Side.WEST, Side.NORTH, Side.EAST
	};
	
	@Override
	public @NotNull ISupport getSupportConstraint(@NotNull World world, @NotNull TilePosc tilePos, @NotNull Side side) {
		// The bed asks for full support, while getSupport offers only partial support on every
		// side.
		return FullSupport.INSTANCE;
	}
}

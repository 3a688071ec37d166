// Stand-in for the host game: the base of every block's behaviour, with the host's defaults.
package net.minecraft.core.block;

import java.util.Random;

import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.block.entity.TileEntityActivator;
import net.minecraft.core.block.material.Material;
import net.minecraft.core.block.motion.CarriedBlock;
import net.minecraft.core.block.piston.IMovingBlock;
import net.minecraft.core.block.piston.MovingLine;
import net.minecraft.core.block.support.FullSupport;
import net.minecraft.core.block.support.ISupport;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.Mob;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.enums.EnumDropCause;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.WorldSource;
import net.minecraft.core.world.pos.TilePosc;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;

/**
 * Every shape and collision default derives from the material. A block is cube-shaped unless it is
 * air or replaceable, and cube-shaped blocks render solid, suffocate, push entities and give full
 * support. Replaceable materials also skip collision checks, break in front of a piston (reaction
 * 1) and drop nothing. Any other block drops one of itself with data 0, whatever its own data.
 * Event hooks do nothing, and placed data is the stack's metadata.
 */
public class BlockLogic {
	public final Block<?> block;
	public final Material material;
	protected AABBd bounds = new AABBd(0, 0, 0, 1, 1, 1);

	public BlockLogic(Block<?> block, Material material) {
		this.block = block;
		this.material = material;
	}

	protected void setBlockBounds(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		bounds = new AABBd(minX, minY, minZ, maxX, maxY, maxZ);
	}

	public AABBdc getBoundsFromState(WorldSource source, TilePosc tilePos) {
		return bounds;
	}

	/** The matcher's check: same block for the matcher, and equal data once both are reduced by this logic. */
	public boolean matchesForMatcher(int data, Block<?> other, int otherData) {
		return isSameBlockForMatcher(other) && getMatcherEquivalenceData(data) == getMatcherEquivalenceData(otherData);
	}

	protected boolean isSameBlockForMatcher(Block<?> other) {
		return other == block;
	}

	protected int getMatcherEquivalenceData(int data) {
		return data;
	}

	public boolean isCubeShaped() { return material != net.minecraft.core.block.material.Materials.AIR && !material.replaceable; }
	public boolean isSolidRender() { return isCubeShaped(); }
	public boolean canCollideCheck(int data, boolean hitFluids) { return !material.replaceable; }
	public boolean suffocatesEntities(WorldSource source, TilePosc tilePos, Class<? extends Entity> entityClass) { return isCubeShaped(); }
	public boolean pushesEntities(WorldSource source, TilePosc tilePos, Class<? extends Entity> entityClass) { return isCubeShaped(); }
	public ISupport getSupport(World world, TilePosc tilePos, Side side) { return isCubeShaped() ? FullSupport.INSTANCE : null; }

	/** Air and replaceable cells break (1); everything else is pushed (0). */
	public int getPistonPushReaction(World world, TilePosc tilePos) {
		return material.replaceable ? 1 : 0;
	}

	public int tickDelay() { return 10; }
	public void updateTick(World world, TilePosc tilePos, Random rand, boolean isRandomTick) {}
	public void animationTick(World world, TilePosc tilePos, Random rand) {}
	public void triggerEvent(World world, TilePosc tilePos, int index, int eventData) {}

	public boolean isSignalSource() { return false; }
	public boolean isEmittingSignal(WorldSource world, TilePosc tilePos, Side side) { return false; }
	public boolean isEmittingDirectSignal(World world, TilePosc tilePos, Side side) { return false; }

	public int getPlacedData(Player player, ItemStack itemStack, World world, TilePosc tilePos, Side side, double xHit, double yHit) {
		return itemStack.getMetadata();
	}

	public void onPlacedByWorld(World world, TilePosc tilePos) {}
	public void onPlacedOnSide(World world, TilePosc tilePos, Side side, double xHit, double yHit) {}
	public void onPlacedByMob(World world, TilePosc tilePos, Side side, Mob mob, double xHit, double yHit) {}
	public void onRemoved(World world, TilePosc tilePos, int data) {}
	public void onNeighborChanged(World world, TilePosc tilePos, Block<?> block) {}
	public void onAttacked(World world, TilePosc tilePos, Player player, Side side, double xHit, double yHit) {}
	public boolean onInteracted(World world, TilePosc tilePos, Player player, Side side, double xHit, double yHit) { return false; }
	public void onActivatorInteracted(World world, TilePosc tilePos, TileEntityActivator activator, Direction direction) {}

	public void onMoved(World world, TilePosc sourcePos, TilePosc targetPos, IMovingBlock block, int indexInLine, MovingLine line) {}
	public void onMovingNeighborChanged(World world, TilePosc targetPos, IMovingBlock block, int indexInLine, MovingLine line, Block<?> source) {}
	public void onMoveComplete(World world, TilePosc tilePos) {}
	public void onFlung(World world, TilePosc sourcePos, int data, CarriedBlock block) {}

	public ItemStack[] getBreakResult(World world, EnumDropCause dropCause, int data, TileEntity tileEntity) {
		return material.replaceable ? null : new ItemStack[]{new ItemStack(block, 1, 0)};
	}
}

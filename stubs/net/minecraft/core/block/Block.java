// Stand-in for the host game: a block type; its behaviour lives in its BlockLogic.
package net.minecraft.core.block;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.block.motion.CarriedBlock;
import net.minecraft.core.data.tag.Tag;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.enums.EnumDropCause;
import net.minecraft.core.item.Item;
import net.minecraft.core.item.ItemBlock;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.WorldSource;
import net.minecraft.core.world.pos.TilePosc;

/**
 * Constructing a block stores it in blocksList at its id before building its logic, so the logic
 * already sees it registered, then creates its ItemBlock. An id of 256 or more throws, and a
 * reused id replaces the earlier block. Most hooks just forward to the logic. Mining strength
 * depends only on hardness, with player, tool and side ignored: hardness 2 gives 1 / 2 / 30, about
 * 0.0167.
 */
public class Block<T extends BlockLogic> {
	public static final Block<?>[] blocksList = new Block<?>[256];
	public final String key;
	private final int id;
	private final T logic;
	private final Set<Tag<Block<?>>> tags = new HashSet<>();
	public float hardness = 1.0F;

	public Block(String key, int id, Function<Block<T>, T> logic) {
		this.key = key;
		this.id = id;
		blocksList[id] = this;
		this.logic = logic.apply(this);
		new ItemBlock(this);
	}

	public int id() { return id; }
	public T getLogic() { return logic; }
	public String getKey() { return "tile." + key; }

	public Block<T> withHardness(float hardness) {
		this.hardness = hardness;
		return this;
	}

	@SafeVarargs
	public final Block<T> withTags(Tag<Block<?>>... tags) {
		this.tags.addAll(Set.of(tags));
		return this;
	}

	public boolean hasTag(Tag<Block<?>> tag) {
		return tags.contains(tag);
	}

	public boolean canCollideCheck(int data, boolean hitFluids) {
		return logic.canCollideCheck(data, hitFluids);
	}

	/** Mining progress per call: 1 / hardness / 30, instant at hardness 0, never below 0. */
	public float getStrength(World world, TilePosc tilePos, Side side, Player player) {
		if (hardness < 0) return 0.0F;
		if (hardness == 0) return 1.0F;
		return 1.0F / hardness / 30.0F;
	}

	public void onDestroyedByPlayer(World world, TilePosc tilePos, Side side, int data, Player player, Item item) {
		if (player.getGamemode().hasBlockConsumption()) {
			dropWithCause(world, EnumDropCause.PROPER_TOOL, tilePos, data, null, player);
		}
	}

	public void onAttacked(World world, TilePosc tilePos, Player player, Side side, double xHit, double yHit) {
		logic.onAttacked(world, tilePos, player, side, xHit, yHit);
	}

	public boolean onInteracted(World world, TilePosc tilePos, Player player, Side side, double xHit, double yHit) {
		return logic.onInteracted(world, tilePos, player, side, xHit, yHit);
	}

	public void dropWithCause(World world, EnumDropCause cause, TilePosc tilePos, int data, TileEntity tileEntity, Player player) {
		ItemStack[] drops = logic.getBreakResult(world, cause, data, tileEntity);
		if (drops == null) return;
		for (ItemStack stack : drops) {
			if (stack != null) world.dropItem(tilePos, stack);
		}
	}

	public void onFlung(World world, TilePosc tilePos, int data, CarriedBlock carried) {
		logic.onFlung(world, tilePos, data, carried);
	}

	public int getPistonPushReaction(World world, TilePosc tilePos) {
		return logic.getPistonPushReaction(world, tilePos);
	}

	public boolean isSignalSource() {
		return logic.isSignalSource();
	}

	public boolean isEmittingSignal(WorldSource world, TilePosc tilePos, Side side) {
		return logic.isEmittingSignal(world, tilePos, side);
	}

	public boolean isEmittingDirectSignal(World world, TilePosc tilePos, Side side) {
		return logic.isEmittingDirectSignal(world, tilePos, side);
	}

	@Override
	public String toString() {
		return key;
	}
}

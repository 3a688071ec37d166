// Stand-in for the host game: the world (cells of block, data and tile entity; entities; players;
// neighbour notification; signals; ticks). Sinks such as sounds and events print one line.
package net.minecraft.core.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.block.Block;
import net.minecraft.core.block.BlockLogic;
import net.minecraft.core.block.Blocks;
import net.minecraft.core.block.ConduitHandler;
import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.block.tag.BlockTags;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.enums.EnumBlockSoundEffectType;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.sound.SoundCategory;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.biome.Biome;
import net.minecraft.core.world.biome.Biomes;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.pos.TilePosc;
import net.minecraft.core.world.season.SeasonManager;
import net.minecraft.core.world.type.WorldType;
import net.minecraft.core.world.weather.Weather;
import net.minecraft.core.world.weather.Weathers;
import org.joml.primitives.AABBdc;

public class World implements WorldSource {
	private static final class Cell {
		Block<?> block = Blocks.AIR;
		int data;
		TileEntity tileEntity;
	}

	public boolean isClientSide = false;
	public final Random rand = new Random(1);
	public final List<Player> players = new ArrayList<>();
	public final List<Entity> entities = new ArrayList<>();
	public Dimension dimension = Dimension.OVERWORLD;
	public Weather currentWeather = Weathers.OVERWORLD_CLEAR;
	private WorldType worldType = WorldType.OVERWORLD;
	private long worldTime;
	private final Map<TilePos, Cell> cells = new HashMap<>();
	private final SeasonManager seasonManager = new SeasonManager(this);
	private final ConduitHandler conduitHandler = new ConduitHandler(this);

	private Cell cell(TilePosc pos) {
		return cells.computeIfAbsent(new TilePos(pos), p -> new Cell());
	}

	public Block<?> getBlockType(TilePosc pos) {
		Cell c = cells.get(pos);
		return c == null ? Blocks.AIR : c.block;
	}

	public int getBlockData(TilePosc pos) {
		Cell c = cells.get(pos);
		return c == null ? 0 : c.data;
	}

	public TileEntity getTileEntity(TilePosc pos) {
		Cell c = cells.get(pos);
		return c == null ? null : c.tileEntity;
	}

	public <T extends BlockLogic> T getBlockLogic(TilePosc pos, Class<T> type) {
		BlockLogic logic = getBlockType(pos).getLogic();
		return type.isInstance(logic) ? type.cast(logic) : null;
	}

	public void removeTileEntity(TilePosc pos) {
		Cell c = cells.get(pos);
		if (c != null) c.tileEntity = null;
	}

	/** Writes the cell; when the block type changes, the old block's onRemoved and the new one's onPlacedByWorld run. */
	private boolean set(TilePosc pos, Block<?> block, int data, TileEntity tileEntity, boolean callbacks) {
		Cell c = cell(pos);
		Block<?> old = c.block;
		int oldData = c.data;
		boolean changed = old != block || oldData != data || c.tileEntity != tileEntity;
		c.block = block;
		c.data = data;
		c.tileEntity = tileEntity;
		if (tileEntity != null) {
			tileEntity.world = this;
			tileEntity.pos = new TilePos(pos);
		}
		if (callbacks && old != block) {
			old.getLogic().onRemoved(this, pos, oldData);
			if (getBlockType(pos) == block) block.getLogic().onPlacedByWorld(this, pos);
		}
		return changed;
	}

	public boolean setBlockTypeRaw(TilePosc pos, Block<?> block) {
		return set(pos, block, 0, block == Blocks.AIR ? null : getTileEntity(pos), false);
	}

	public boolean setBlockType(TilePosc pos, Block<?> block) {
		return set(pos, block, 0, null, true);
	}

	public boolean setBlockTypeNotify(TilePosc pos, Block<?> block) {
		return setBlockTypeDataNotify(pos, block, 0);
	}

	public boolean setBlockTypeDataNotify(TilePosc pos, Block<?> block, int data) {
		boolean changed = set(pos, block, data, null, true);
		if (changed) notifyBlocksOfNeighborChange(pos, block);
		return changed;
	}

	public boolean setBlockTypeDataEntity(TilePosc pos, Block<?> block, int data, TileEntity tileEntity) {
		return set(pos, block, data, tileEntity, true);
	}

	public void setBlockData(TilePosc pos, int data) {
		cell(pos).data = data;
	}

	public void setBlockDataNotify(TilePosc pos, int data) {
		setBlockData(pos, data);
		notifyBlocksOfNeighborChange(pos, getBlockType(pos));
	}

	/**
	 * The empty body means nothing happens here, unlike the game, where this marks the block to be
	 * redrawn and sent to clients.
	 */
	public void markBlockNeedsUpdate(TilePosc pos) {}

	public void notifyBlocksOfNeighborChange(TilePosc pos, Block<?> source) {
		Block<?> from = source == null ? Blocks.AIR : source;
		for (Direction d : Direction.all) {
			TilePos n = pos.add(d, new TilePos());
			getBlockType(n).getLogic().onNeighborChanged(this, n, from);
		}
	}

	/** Both cells of a two-cell block, from pos toward dir, tell their neighbours. */
	public void notifyBlocksInCapsuleOfNeighborChange(Direction dir, TilePosc pos, Block<?> source) {
		notifyBlocksOfNeighborChange(pos, source);
		notifyBlocksOfNeighborChange(pos.add(dir, new TilePos()), source);
	}

	/** Whether the block at pos emits toward side (the side points from the receiver to pos). */
	public boolean hasSignal(TilePosc pos, Side side) {
		return getBlockType(pos).isEmittingSignal(this, pos, side);
	}

	public boolean hasNeighborSignal(TilePosc pos) {
		for (Direction d : Direction.all) {
			if (hasSignal(pos.add(d, new TilePos()), d.side())) return true;
		}
		return false;
	}

	public boolean hasDirectSignal(TilePosc pos) {
		for (Direction d : Direction.all) {
			TilePos n = pos.add(d, new TilePos());
			if (getBlockType(n).isEmittingDirectSignal(this, n, d.side())) return true;
		}
		return false;
	}

	public boolean isBlockNormalCube(TilePosc pos) {
		BlockLogic logic = getBlockType(pos).getLogic();
		return logic.isCubeShaped() && logic.isSolidRender();
	}

	public boolean isAirBlock(TilePosc pos) {
		return getBlockType(pos) == Blocks.AIR;
	}

	public int getHeightBlocks() { return 256; }
	public WorldType getWorldType() { return worldType; }
	public ConduitHandler getConduitHandler() { return conduitHandler; }
	public long getWorldTime() { return worldTime; }
	public void setWorldTime(long time) { worldTime = time; }
	public SeasonManager getSeasonManager() { return seasonManager; }
	public Weather getCurrentWeather() { return currentWeather; }
	/**
	 * getBlockBiome returns the same fixed biome for every position in this stub, while the game's
	 * world looks the biome up from its generated terrain.
	 */
	public Biome getBlockBiome(TilePos pos) { return Biomes.OVERWORLD_GRASSLANDS; }

	public void setWorldType(WorldType type) {
		worldType = type;
		dimension = type == WorldType.NETHER ? Dimension.NETHER : Dimension.OVERWORLD;
	}

	public boolean canMineBlock(Player player, TilePosc pos) { return true; }

	/**
	 * This stub checks only the block already in the cell and ignores blockId, ignoreEntities and
	 * side. The game also applies the new block's own placement rules and, unless ignoreEntities
	 * is set, rejects a spot that entities occupy.
	 */
	public boolean canBlockIdBePlacedAt(int blockId, TilePosc pos, boolean ignoreEntities, Side side) {
		Block<?> block = getBlockType(pos);
		return block.hasTag(BlockTags.PLACE_OVERWRITES) || block.hasTag(BlockTags.BROKEN_BY_FLUIDS);
	}

	public void triggerEvent(TilePosc pos, int index, int data) {
		getBlockType(pos).getLogic().triggerEvent(this, pos, index, data);
	}

	public void onBlockHit(Player player, TilePosc pos, Side side) {}

	/**
	 * In this stub the explosion is only printed. The game breaks blocks and hurts entities within
	 * the given strength.
	 */
	public void createExplosion(Entity source, double x, double y, double z, float strength, boolean fire, boolean smoke) {
		System.out.println("explosion " + num(x) + " " + num(y) + " " + num(z) + " strength=" + num(strength));
	}

	public void playBlockEvent(TilePosc pos, int id, int data) {
		playBlockEvent(null, pos, id, data);
	}

	public void playBlockEvent(Player player, TilePosc pos, int id, int data) {
		System.out.println("event " + id + " " + pos.x() + " " + pos.y() + " " + pos.z() + " data=" + data);
	}

	public void playSoundEffect(Entity source, SoundCategory category, double x, double y, double z, String sound, float volume, float pitch) {
		System.out.println("sound " + sound + " " + num(x) + " " + num(y) + " " + num(z));
	}

	public void playSoundAtEntity(Entity source, Entity at, String sound, float volume, float pitch) {
		playSoundEffect(source, SoundCategory.WORLD_SOUNDS, at.x, at.y, at.z, sound, volume, pitch);
	}

	public void playBlockSoundEffect(Entity source, double x, double y, double z, Block<?> block, EnumBlockSoundEffectType type) {
		playSoundEffect(source, SoundCategory.WORLD_SOUNDS, x, y, z, type.name().toLowerCase() + "." + block.getLogic().material.name, 1.0F, 1.0F);
	}

	/**
	 * In this stub the drop is only printed, whereas the game spawns the stack as an item entity
	 * in the world.
	 */
	public void dropItem(TilePosc pos, ItemStack stack) {
		System.out.println("drop " + stack + " at " + pos.x() + " " + pos.y() + " " + pos.z());
	}

	public void entityJoinedWorld(Entity entity) {
		entities.add(entity);
		System.out.println("spawn " + entity + " at " + num(entity.x) + " " + num(entity.y) + " " + num(entity.z));
	}

	public List<Entity> getEntitiesWithinAABBExcludingEntity(Entity excluded, AABBdc box) {
		return getEntitiesWithinAABB(Entity.class, box).stream().filter(e -> e != excluded).toList();
	}

	/**
	 * This stub tests only each entity's position against the box. The game tests whether each
	 * entity's own bounding box overlaps it.
	 */
	public <T extends Entity> List<T> getEntitiesWithinAABB(Class<T> type, AABBdc box) {
		List<T> found = new ArrayList<>();
		for (Entity e : entities) {
			// An entity is in the box when its feet are: lower faces included, upper faces not.
			if (type.isInstance(e) && e.x >= box.minX() && e.x < box.maxX() && e.y >= box.minY() && e.y < box.maxY()
				&& e.z >= box.minZ() && e.z < box.maxZ()) found.add(type.cast(e));
		}
		return found;
	}

	/** One tick: time, tile entities, each cell's animation tick, entities. */
	public void tick() {
		worldTime++;
		for (TilePos pos : new ArrayList<>(cells.keySet())) {
			TileEntity te = getTileEntity(pos);
			if (te != null) te.tick();
		}
		for (TilePos pos : new ArrayList<>(cells.keySet())) {
			getBlockType(pos).getLogic().animationTick(this, pos, rand);
		}
		for (Entity e : new ArrayList<>(entities)) e.tick();
	}

	public static String num(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}
}

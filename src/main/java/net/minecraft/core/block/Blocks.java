/*
 * Declares the game's blocks as constants. Each is built from a lower-case key, a numeric id and a
 * factory that makes the block's logic from the block itself. Chained calls then set hardness and
 * tags on some of them. Calling byName, a static method, initialises this class first, so all the
 * constants are constructed before its search of Block.blocksList begins.
 */
package net.minecraft.core.block;

import net.minecraft.core.block.material.Materials;
import net.minecraft.core.block.piston.BlockLogicPistonBase;
import net.minecraft.core.block.piston.BlockLogicPistonHead;
import net.minecraft.core.block.piston.BlockLogicPistonMoving;
import net.minecraft.core.block.tag.BlockTags;
import net.minecraft.core.enums.EnumDropCause;

/**
 * Creates and registers the blocks the game's parts name. Ids are unique and below 256.
 */
public final class Blocks {
	/**
	 * Air has a negative hardness, as PISTON_MOVING does, and carries PLACE_OVERWRITES, the tag
	 * the flowing fluids below also carry.
	 */
	public static final Block<BlockLogic> AIR = new Block<BlockLogic>("air", 0, b -> new BlockLogic(b, Materials.AIR))
		.withHardness(-1.0F).withTags(BlockTags.PLACE_OVERWRITES);
	public static final Block<BlockLogic> STONE = new Block<BlockLogic>("stone", 1, b -> new BlockLogic(b, Materials.STONE)).withHardness(1.5F);
	public static final Block<BlockLogic> COBBLE_STONE = new Block<BlockLogic>("cobble_stone", 2, b -> new BlockLogic(b, Materials.STONE)).withHardness(2.0F);
	public static final Block<BlockLogic> BRICK_CLAY = new Block<BlockLogic>("brick_clay", 3, b -> new BlockLogic(b, Materials.STONE)).withHardness(2.0F);
	public static final Block<BlockLogic> DIRT = new Block<BlockLogic>("dirt", 4, b -> new BlockLogic(b, Materials.DIRT)).withHardness(0.5F);
	public static final Block<BlockLogic> PLANKS_OAK = new Block<BlockLogic>("planks_oak", 5, b -> new BlockLogic(b, Materials.WOOD)).withHardness(2.0F);
	public static final Block<BlockLogic> LOG_OAK = new Block<BlockLogic>("log_oak", 6, b -> new BlockLogic(b, Materials.WOOD)).withHardness(2.0F);
	public static final Block<BlockLogic> LEAVES_OAK_RETRO = new Block<BlockLogic>("leaves_oak_retro", 7, b -> new BlockLogic(b, Materials.LEAVES)).withHardness(0.2F);
	public static final Block<BlockLogic> GLASS = new Block<BlockLogic>("glass", 8, b -> new BlockLogic(b, Materials.GLASS)).withHardness(0.3F);
	public static final Block<BlockLogic> SLAB_STONE_POLISHED = new Block<BlockLogic>("slab_stone_polished", 9, b -> new BlockLogic(b, Materials.STONE)).withHardness(2.0F);

	/**
	 * The four lamps share one logic class; the first flag is true for the two *_ACTIVE lamps and
	 * the second for the two *_INVERTED ones, giving all four combinations.
	 */
	public static final Block<BlockLogicLamp> LAMP_IDLE = new Block<BlockLogicLamp>("lamp_idle", 10, b -> new BlockLogicLamp(b, false, false)).withHardness(0.5F);
	public static final Block<BlockLogicLamp> LAMP_ACTIVE = new Block<BlockLogicLamp>("lamp_active", 11, b -> new BlockLogicLamp(b, true, false)).withHardness(0.5F);
	public static final Block<BlockLogicLamp> LAMP_INVERTED_IDLE = new Block<BlockLogicLamp>("lamp_inverted_idle", 12, b -> new BlockLogicLamp(b, false, true)).withHardness(0.5F);
	public static final Block<BlockLogicLamp> LAMP_INVERTED_ACTIVE = new Block<BlockLogicLamp>("lamp_inverted_active", 13, b -> new BlockLogicLamp(b, true, true)).withHardness(0.5F);
	public static final Block<BlockLogicBed> BED = new Block<BlockLogicBed>("bed", 14, BlockLogicBed::new).withHardness(0.2F);
	public static final Block<BlockLogicConduit> CONDUIT = new Block<BlockLogicConduit>("conduit", 15, b -> new BlockLogicConduit(b, Materials.METAL)).withHardness(0.5F);

	public static final Block<BlockLogicWire> WIRE_REDSTONE = new Block<BlockLogicWire>("wire_redstone", 16, BlockLogicWire::new).withHardness(0.0F);
	/**
	 * Three blocks share BlockLogicPowerCube and differ only in key, id and hardness.
	 */
	public static final Block<BlockLogicPowerCube> BLOCK_REDSTONE = new Block<BlockLogicPowerCube>("block_redstone", 17, BlockLogicPowerCube::new).withHardness(5.0F);
	public static final Block<BlockLogicPowerCube> PUMPKIN_REDSTONE = new Block<BlockLogicPowerCube>("pumpkin_redstone", 18, BlockLogicPowerCube::new).withHardness(1.0F);
	public static final Block<BlockLogicPowerCube> MATCHER_ACTIVE = new Block<BlockLogicPowerCube>("matcher_active", 19, BlockLogicPowerCube::new).withHardness(1.0F);

	public static final Block<BlockLogicFluid> FLUID_WATER_FLOWING = new Block<BlockLogicFluid>("fluid_water_flowing", 20, b -> new BlockLogicFluid(b, Materials.WATER, null))
		.withHardness(100.0F).withTags(BlockTags.IS_WATER, BlockTags.PLACE_OVERWRITES);
	public static final Block<BlockLogicFluid> FLUID_LAVA_FLOWING = new Block<BlockLogicFluid>("fluid_lava_flowing", 21, b -> new BlockLogicFluid(b, Materials.LAVA, null))
		.withHardness(100.0F).withTags(BlockTags.IS_LAVA, BlockTags.PLACE_OVERWRITES);
	/**
	 * Acid is built with the water material; only its IS_ACID tag sets it apart from the water
	 * constant in this list.
	 */
	public static final Block<BlockLogicFluid> FLUID_ACID_FLOWING = new Block<BlockLogicFluid>("fluid_acid_flowing", 22, b -> new BlockLogicFluid(b, Materials.WATER, null))
		.withHardness(100.0F).withTags(BlockTags.IS_ACID, BlockTags.PLACE_OVERWRITES);

	public static final Block<BlockLogicChest> CHEST = new Block<BlockLogicChest>("chest", 23, BlockLogicChest::new).withHardness(2.5F);
	/** The block pistons crush against. */
	public static final Block<BlockLogic> BLOCK_STEEL = new Block<BlockLogic>("block_steel", 24, b -> new BlockLogic(b, Materials.METAL))
		.withHardness(5.0F).withTags(BlockTags.PISTON_CRUSHING);

	/**
	 * The three piston heads pass the same 0.25 to their logic and set no hardness.
	 */
	public static final Block<BlockLogicPistonHead> PISTON_HEAD = new Block<BlockLogicPistonHead>("piston_head", 25, b -> new BlockLogicPistonHead(b, 0.25));
	public static final Block<BlockLogicPistonHead> PISTON_HEAD_STICKY = new Block<BlockLogicPistonHead>("piston_head_sticky", 26, b -> new BlockLogicPistonHead(b, 0.25));
	public static final Block<BlockLogicPistonHead> PISTON_HEAD_STEEL = new Block<BlockLogicPistonHead>("piston_head_steel", 27, b -> new BlockLogicPistonHead(b, 0.25));
	public static final Block<BlockLogicPistonMoving> PISTON_MOVING = new Block<BlockLogicPistonMoving>("piston_moving", 28, BlockLogicPistonMoving::new).withHardness(-1.0F);
	/**
	 * The three bases differ by the byte 0, 1 or 2. The sticky one passes 1 where the others pass
	 * 0 in the fourth position. Only the steel one passes 12 in the fifth, a drop cause of WORLD
	 * and 1.5 where the others have null and NaN.
	 */
	public static final Block<BlockLogicPistonBase> PISTON_BASE = new Block<BlockLogicPistonBase>("piston_base", 29,
		b -> new BlockLogicPistonBase(b, (byte) 0, 12, 0, 0, null, Double.NaN));
	public static final Block<BlockLogicPistonBase> PISTON_BASE_STICKY = new Block<BlockLogicPistonBase>("piston_base_sticky", 30,
		b -> new BlockLogicPistonBase(b, (byte) 1, 12, 1, 0, null, Double.NaN));
	public static final Block<BlockLogicPistonBase> PISTON_BASE_STEEL = new Block<BlockLogicPistonBase>("piston_base_steel", 31,
		b -> new BlockLogicPistonBase(b, (byte) 2, 12, 0, 12, EnumDropCause.WORLD, 1.5));

	/**
	 * The private constructor keeps the class from being instantiated; only its constants are
	 * used.
	 */
	private Blocks() {}

	/** The block registered under a field name in any case, or null. */
	public static Block<?> byName(String name) {
		// Linear scan in list order that skips null entries; the first key equal to the name,
		// ignoring case, wins, so "STONE" and "Stone" both find stone.
		for (Block<?> block : Block.blocksList) {
			if (block != null && block.key.equalsIgnoreCase(name)) return block;
		}
		// Main turns this null into an "unknown block" bad-input message.
		return null;
	}
}

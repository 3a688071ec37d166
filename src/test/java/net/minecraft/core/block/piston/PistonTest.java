/*
 * Checks the piston blocks by driving them through TestClient: bases are placed by a simulated
 * right click or written directly, redstone blocks are set beside them to power them, and the
 * world is ticked until moving blocks settle. Printed output captured by TestClient.out shows
 * sounds, drops and flung entities. The later tests call the logic directly. testPushLine and
 * testPullLine are checked for line lengths, and Movability.test for single cells. The
 * PistonCommon helpers are checked for validating and repairing base data and for finding a base's
 * own head. Data values combine a direction in the low bits with flags: 8 sticky type, 16 steel
 * type, 32 extended and 64 new format.
 */
package net.minecraft.core.block.piston;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.block.Block;
import net.minecraft.core.block.Blocks;
import net.minecraft.core.block.piston.BlockLogicPistonBase.Movability;
import net.minecraft.core.entity.EntityFallingBlock;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import org.junit.jupiter.api.Test;
import testutil.TestClient;

class PistonTest {
	private static final int EAST = 5 | 64; // facing east, type 0, new format

	/**
	 * JUnit makes a new instance for each test method, so every test starts with its own client
	 * and empty world.
	 */
	private final TestClient c = new TestClient();

	/** The player, looking west, places the base on z's floor: it faces east at 0 64 z. */
	private void place(Block<?> base, int z) {
		// The stone floor is the clicked block, and using its top side puts the base one cell
		// above, at y 64.
		c.set(0, 63, z, Blocks.STONE);
		// Facing west gives the placed base direction 5 (east), as
		// placedDataFacesAwayFromPlayerOrAlongClickedSide checks.
		c.player.facing = Direction.WEST;
		c.hold(new ItemStack(base));
		c.use(0, 63, z, Side.TOP);
	}

	private void ticks(int n) {
		// Each client tick steps the world and the controller; five ticks are what these tests
		// allow for moving blocks to land.
		for (int i = 0; i < n; i++) c.mc.tick();
	}

	/**
	 * The result packs the count of blocks to move in the low bits, with 0x80 when the line is
	 * blocked and 0x40 when a block is crushed, as pushLineLimitObstructionBreakingAndCrushing
	 * pins down.
	 */
	private int push(Block<BlockLogicPistonBase> base) {
		return base.getLogic().testPushLine(c.world, TestClient.pos(0, 64, 0), Direction.EAST);
	}

	@Test
	void poweredPistonPushesLineAndCrushes() {
		place(Blocks.PISTON_BASE, 0);
		c.set(1, 64, 0, Blocks.STONE);
		c.set(2, 64, 0, Blocks.LAMP_IDLE);
		// The redstone block sits north of the base (z - 1); the sound is played at the base
		// cell's centre, 0.5 64.5 0.5.
		String out = TestClient.out(() -> c.set(0, 64, -1, Blocks.BLOCK_REDSTONE));
		assertTrue(out.contains("sound tile.piston.out 0.5 64.5 0.5"), out);
		ticks(5);
		assertSame(Blocks.PISTON_HEAD, c.at(1, 64, 0));
		assertSame(Blocks.STONE, c.at(2, 64, 0));
		assertSame(Blocks.LAMP_IDLE, c.at(3, 64, 0));
		// After extending, the base keeps its east, new-format data and gains the extended flag
		// 32.
		assertEquals(EAST | 32, c.data(0, 64, 0));

		place(Blocks.PISTON_BASE_STEEL, 10);
		c.set(1, 64, 10, Blocks.STONE);
		c.set(2, 64, 10, Blocks.COBBLE_STONE);
		c.set(3, 64, 10, Blocks.BLOCK_STEEL);
		// The steel piston's line is stone, then cobble, then a steel block, so the cobble is
		// squeezed against the steel block and dropped instead of moved.
		out = TestClient.out(() -> c.set(0, 64, 9, Blocks.BLOCK_REDSTONE));
		assertTrue(out.contains("drop 1xcobble_stone at 2 64 10"), out);
		ticks(5);
		// With the cobble gone, the stone moves one cell into its place and the head takes the
		// stone's old cell.
		assertSame(Blocks.STONE, c.at(2, 64, 10));
		assertSame(Blocks.PISTON_HEAD_STEEL, c.at(1, 64, 10));
	}

	@Test
	void unpoweredStickyPistonPullsBlockBackAndSettles() {
		place(Blocks.PISTON_BASE_STICKY, 0);
		c.set(1, 64, 0, Blocks.STONE);
		// Powering and ticking first extends the piston, so the stone starts one cell out at x=2.
		c.set(0, 64, -1, Blocks.BLOCK_REDSTONE);
		ticks(5);
		assertSame(Blocks.STONE, c.at(2, 64, 0));
		String out = TestClient.out(() -> c.set(0, 64, -1, Blocks.AIR));
		assertTrue(out.contains("sound tile.piston.in"), out);
		// Right after power is lost, the base cell holds a moving block while the retraction
		// animates.
		assertSame(Blocks.PISTON_MOVING, c.at(0, 64, 0));
		ticks(5);
		assertSame(Blocks.PISTON_BASE_STICKY, c.at(0, 64, 0));
		// Once settled, the extended flag 32 is cleared and only east, sticky type and new format
		// remain.
		assertEquals(5 | 8 | 64, c.data(0, 64, 0));
		assertSame(Blocks.STONE, c.at(1, 64, 0));
		assertSame(Blocks.AIR, c.at(2, 64, 0));
	}

	@Test
	void extendedBaseShapeMovedAndFlungLampsAndBreaking() {
		place(Blocks.PISTON_BASE, 0);
		c.set(1, 64, 0, Blocks.LAMP_IDLE);
		// This redstone block is beside x=2, where the lamp ends up, so the lamp is already the
		// active lamp while it moves.
		c.set(2, 64, 1, Blocks.BLOCK_REDSTONE);
		c.set(0, 64, -1, Blocks.BLOCK_REDSTONE);
		var moving = (TileEntityMovingPistonBlock) c.world.getTileEntity(TestClient.pos(2, 64, 0));
		assertSame(Blocks.LAMP_ACTIVE, moving.getBlockType()); // chosen while it moves
		ticks(5);
		assertSame(Blocks.LAMP_ACTIVE, c.at(2, 64, 0));
		var base = Blocks.PISTON_BASE.getLogic();
		// The extended base's box stops at 0.75 on the head side instead of filling the whole
		// cell.
		assertEquals(0.75, base.getBoundsFromState(c.world, TestClient.pos(0, 64, 0)).maxX());
		assertEquals(2, Blocks.PISTON_BASE.getPistonPushReaction(c.world, TestClient.pos(0, 64, 0)));
		// Removing the extended base also clears its head at x=1.
		c.set(0, 64, 0, Blocks.AIR);
		assertSame(Blocks.AIR, c.at(1, 64, 0));

		place(Blocks.PISTON_BASE_STEEL, 10);
		// For the steel piston the inverted lamp is not pushed but leaves as a falling-block
		// entity.
		c.set(1, 64, 10, Blocks.LAMP_INVERTED_IDLE);
		String out = TestClient.out(() -> c.set(0, 64, 9, Blocks.BLOCK_REDSTONE));
		assertTrue(out.contains("fling EntityFallingBlock"), out);
		// Index 0 holds the flung block; TestClient adds the player to world.players, not to this
		// list.
		EntityFallingBlock flung = (EntityFallingBlock) c.world.entities.get(0);
		assertEquals(Blocks.LAMP_INVERTED_ACTIVE.id(), flung.carriedBlock.blockId);
		// The entity starts with an x velocity of 1.5, toward the east.
		assertEquals(1.5, flung.xd);
	}

	@Test
	void pistonBreaksBedItPushes() {
		place(Blocks.PISTON_BASE, 0);
		// Both cells hold bed data with direction 3; the second also has flag 8, so the two cells
		// form one bed.
		c.set(1, 64, 0, Blocks.BED, 3);
		c.set(2, 64, 0, Blocks.BED, 3 | 8);
		String out = TestClient.out(() -> c.set(0, 64, -1, Blocks.BLOCK_REDSTONE));
		// Splitting on "drop " with limit -1 keeps trailing empty parts, so parts minus one counts
		// every drop, even one at the very end; one bed gives exactly one drop.
		assertEquals(1, out.split("drop ", -1).length - 1, out);
		assertTrue(out.contains("drop 1xbed"), out);
		assertSame(Blocks.AIR, c.at(2, 64, 0));
		ticks(5);
		assertSame(Blocks.PISTON_HEAD, c.at(1, 64, 0));
	}

	@Test
	void movabilityOfCells() {
		c.set(1, 64, 0, Blocks.PISTON_BASE, EAST);
		c.set(2, 64, 0, Blocks.STONE);
		c.set(3, 64, 0, Blocks.BLOCK_STEEL);
		// x=0 becomes an extended base with no head in front of it, written without the notifying
		// setter that c.set uses.
		c.world.setBlockTypeRaw(TestClient.pos(0, 64, 0), Blocks.PISTON_BASE);
		c.world.setBlockData(TestClient.pos(0, 64, 0), EAST | 32);
		Movability[] expected = {Movability.OBSTRUCTED, Movability.PUSHES, Movability.PUSHES, Movability.CRUSHES, Movability.BREAKS};
		for (int x = 0; x < 5; x++) {
			assertEquals(expected[x], Movability.test(c.world, TestClient.pos(x, 64, 0), Direction.EAST), "x=" + x);
		}
		// Cells below the world (y -1) or above it (y 256) always read as obstructed.
		assertEquals(Movability.OBSTRUCTED, Movability.test(c.world, TestClient.pos(0, -1, 0), Direction.EAST));
		assertEquals(Movability.OBSTRUCTED, Movability.test(c.world, TestClient.pos(0, 256, 0), Direction.EAST));
	}

	@Test
	void pushLineLimitObstructionBreakingAndCrushing() {
		// With only air in front, nothing is moved and the line is not blocked, so the result is
		// 0.
		assertEquals(0, push(Blocks.PISTON_BASE));
		for (int x = 1; x <= 12; x++) c.set(x, 64, 0, Blocks.STONE);
		assertEquals(12, push(Blocks.PISTON_BASE));
		c.set(13, 64, 0, Blocks.STONE);
		// A thirteenth stone goes past the limit of 12, so the result becomes 0x80 | 12.
		assertEquals(0x80 | 12, push(Blocks.PISTON_BASE));
		c.set(3, 64, 0, Blocks.PISTON_HEAD);
		// The head at x=3 blocks the line after the two stones at x=1 and x=2: 0x80 | 2.
		assertEquals(0x80 | 2, push(Blocks.PISTON_BASE));
		c.set(3, 64, 0, Blocks.BLOCK_STEEL);
		assertEquals(0x80 | 2, push(Blocks.PISTON_BASE)); // no crush action
		// The steel piston instead moves one stone and crushes the one pressed against the steel
		// block: 0x40 | 1.
		assertEquals(0x40 | 1, push(Blocks.PISTON_BASE_STEEL));
		c.set(1, 64, 0, Blocks.BLOCK_STEEL);
		assertEquals(0x80, push(Blocks.PISTON_BASE_STEEL)); // nothing to crush
	}

	@Test
	void pullLineOnlyForStickyAndPushableBlocks() {
		var sticky = Blocks.PISTON_BASE_STICKY.getLogic();
		c.set(2, 64, 0, Blocks.STONE);
		// Pulling reads the cell two steps out, where the stone sits beyond the head's cell; a
		// sticky base pulls that one block and a plain base pulls nothing.
		assertEquals(1, sticky.testPullLine(c.world, TestClient.pos(0, 64, 0), Direction.EAST));
		assertEquals(0, Blocks.PISTON_BASE.getLogic().testPullLine(c.world, TestClient.pos(0, 64, 0), Direction.EAST));
		for (Block<?> b : new Block<?>[]{Blocks.AIR, Blocks.BLOCK_STEEL, Blocks.PISTON_HEAD}) {
			c.set(2, 64, 0, b);
			assertEquals(0, sticky.testPullLine(c.world, TestClient.pos(0, 64, 0), Direction.EAST), b.key);
		}
	}

	@Test
	void baseDataValidationAndRepair() {
		var sticky = Blocks.PISTON_BASE_STICKY.getLogic();
		int fixed = 5 | 8 | 32 | 64;
		// In the old format bit 3 meant extended; the repair maps it to 32, sets the sticky type 8
		// from the logic and adds the format flag 64.
		assertEquals(fixed, PistonCommon.validateBaseData(5 | 8, sticky)); // legacy: extended at bit 3
		assertEquals(fixed, PistonCommon.validateBaseData(5 | 16 | 32 | 64 | 128, sticky)); // wrong type, stray bit
		// Direction 7 is not valid, so it becomes 0, and the extended flag is not set.
		assertEquals(8 | 64, PistonCommon.validateBaseData(7 | 64, sticky)); // bad direction
		c.world.setBlockTypeRaw(TestClient.pos(0, 64, 0), Blocks.PISTON_BASE_STICKY);
		c.world.setBlockData(TestClient.pos(0, 64, 0), 5 | 8);
		// Both the validated read and fixLegacyBaseData with given data return the repaired value
		// but leave the stored data as it was.
		assertEquals(fixed, PistonCommon.getValidatedBaseData(c.world, TestClient.pos(0, 64, 0), sticky));
		assertEquals(5 | 8, c.data(0, 64, 0));
		assertEquals(fixed, PistonCommon.fixLegacyBaseData(c.world, TestClient.pos(0, 64, 0), sticky, 5 | 8));
		assertEquals(5 | 8, c.data(0, 64, 0));
		// Only the two-argument fixLegacyBaseData writes the repaired data back to the world.
		assertEquals(fixed, PistonCommon.fixLegacyBaseData(c.world, TestClient.pos(0, 64, 0)));
		assertEquals(fixed, c.data(0, 64, 0));
	}

	@Test
	void removedBaseTakesOnlyItsOwnHead() {
		// z: own head, head facing west, sticky-type data on a plain head, moving east source, moving line block
		Block<?>[] heads = {Blocks.PISTON_HEAD, Blocks.PISTON_HEAD, Blocks.PISTON_HEAD, Blocks.PISTON_MOVING, Blocks.PISTON_MOVING};
		int[] data = {5, 4, 5 | 8, 5, 5};
		boolean[] removed = {true, false, false, true, false};
		for (int z = 0; z < heads.length; z++) {
			var pos = TestClient.pos(1, 64, z);
			c.set(0, 64, z, Blocks.PISTON_BASE, EAST);
			// Cells 0 to 2 are plain heads with no tile entity; cell 3 is a moving block marked as
			// the extending piston, and cell 4 is a pushed block.
			c.world.setBlockTypeDataEntity(pos, heads[z], data[z], z < 3 ? null : new TileEntityMovingPistonBlock(
				z == 3 ? PistonCommon.MovingType.EXTENDING_PISTON : PistonCommon.MovingType.PUSHED, Blocks.STONE, 0, null, Direction.EAST));
			c.set(0, 64, z, Blocks.AIR);
			assertEquals(removed[z], c.at(1, 64, z) == Blocks.AIR, "z=" + z);
		}
		// Sticky-type data (8) on a plain head does not validate, and the read gives -1.
		assertEquals(-1, PistonCommon.getValidatedHeadData(c.world, TestClient.pos(1, 64, 2)));
	}

	@Test
	void placedDataFacesAwayFromPlayerOrAlongClickedSide() {
		var steel = Blocks.PISTON_BASE_STEEL.getLogic();
		c.player.facing = Direction.WEST;
		ItemStack stack = new ItemStack(Blocks.PISTON_BASE_STEEL);
		assertEquals(5 | 16 | 64, steel.getPlacedData(c.player, stack, c.world, TestClient.pos(0, 64, 0), Side.TOP, 0.5, 0.5));
		// With no player, the direction follows the clicked top side (1) instead of the player's
		// facing.
		assertEquals(1 | 16 | 64, steel.getPlacedData(null, stack, c.world, TestClient.pos(0, 64, 0), Side.TOP, 0.5, 0.5));
	}
}

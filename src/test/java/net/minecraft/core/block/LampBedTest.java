/*
 * Tests lamps, beds and piston support in fresh TestClient worlds. The lamp cases cover power,
 * inversion, dye and drops. The bed cases cover sleeping, explosion, breaking, respawn, support,
 * occupancy, pairing of the two halves and the respawn spot search. Blocks are placed either with
 * notification (c.set) or without it (raw), and the tests also act through player use, mining and
 * ticks. Drops, sounds, messages and explosions are checked as lines printed inside
 * TestClient.out.
 */
package net.minecraft.core.block;

import static net.minecraft.core.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.TestClient.out;
import static testutil.TestClient.pos;

import net.minecraft.core.block.entity.TileEntityActivator;
import net.minecraft.core.block.support.FullSupport;
import net.minecraft.core.block.support.PartialSupport;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.DyeColor;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.type.WorldType;
import org.junit.jupiter.api.Test;
import testutil.TestClient;

class LampBedTest {
	@Test
	void lampPlacedBesidePowerLightsAndGoesOutWithIt() {
		TestClient c = new TestClient();
		c.set(0, 63, 0, Blocks.STONE);
		c.set(1, 64, 0, Blocks.BLOCK_REDSTONE);
		c.hold(new ItemStack(Blocks.LAMP_IDLE));
		// The lamp goes on top of the stone at 0 64 0, next to the redstone block, and lights as
		// it is placed.
		c.use(0, 63, 0, Side.TOP);
		assertSame(Blocks.LAMP_ACTIVE, c.at(0, 64, 0));
		c.set(1, 64, 0, Blocks.AIR);
		assertSame(Blocks.LAMP_IDLE, c.at(0, 64, 0));
	}

	@Test
	void lampInvertsByEmptyHandOrActivatorButNotWithAnItem() {
		TestClient c = new TestClient();
		c.set(1, 64, 0, BLOCK_REDSTONE);
		c.set(0, 64, 0, LAMP_ACTIVE);
		assertTrue(c.use(0, 64, 0, Side.NORTH));
		assertSame(LAMP_INVERTED_IDLE, c.at(0, 64, 0));
		// An activator one block south, firing north, inverts the lamp just as the empty hand did:
		// inverted idle with power becomes active.
		new TileEntityActivator(c.world, pos(0, 64, 1)).fire(Direction.NORTH);
		assertSame(LAMP_ACTIVE, c.at(0, 64, 0));
		c.hold(new ItemStack(STONE));
		c.use(0, 64, 0, Side.NORTH);
		assertSame(LAMP_ACTIVE, c.at(0, 64, 0));
		// Holding stone, the same use places it against the lamp's north face and leaves the lamp
		// as it was.
		assertSame(STONE, c.at(0, 64, -1));
	}

	@Test
	void lampColourIsPaintedRemovedAndDroppedWithTheIdleLamp() {
		TestClient c = new TestClient();
		TilePos p = pos(0, 64, 0);
		c.set(0, 64, 0, LAMP_INVERTED_ACTIVE);
		IPainted lamp = LAMP_INVERTED_ACTIVE.getLogic();
		lamp.setColor(c.world, p, DyeColor.RED);
		assertEquals(DyeColor.RED.blockMeta, c.data(0, 64, 0));
		lamp.removeDye(c.world, p);
		assertEquals(0, c.data(0, 64, 0));
		lamp.setColor(c.world, p, DyeColor.BLUE);
		// 20 continue calls are enough to mine it. The drop is an idle lamp that keeps the blue
		// data, even though the block was inverted active.
		String drops = mine(c, p, 20);
		assertSame(AIR, c.at(0, 64, 0));
		assertEquals("drop 1xlamp_idle data=" + DyeColor.BLUE.blockMeta + " at 0 64 0\n", drops);
	}

	@Test
	void matcherIgnoresLampVariantBedDirectionConduitShapeAndPistonFacing() {
		assertTrue(match(LAMP_IDLE, 0, LAMP_INVERTED_ACTIVE, 0));
		assertTrue(match(LAMP_ACTIVE, 14, LAMP_IDLE, 14));
		// Lamp variants match each other, but their data still has to be equal.
		assertFalse(match(LAMP_INVERTED_ACTIVE, 0, LAMP_IDLE, 1));
		assertFalse(match(LAMP_IDLE, 0, STONE, 0));
		// For beds, bits 3 and 4 do not affect the match, but the head flag 8 does. For conduits,
		// data 1 and 2 match while 0 and 1 do not.
		assertTrue(match(BED, 0, BED, 3 | 4));
		assertFalse(match(BED, 0, BED, 8));
		assertTrue(match(CONDUIT, 1, CONDUIT, 2));
		assertFalse(match(CONDUIT, 0, CONDUIT, 1));
		// Pistons match across facing bits but not between plain and sticky.
		assertTrue(match(PISTON_BASE, 64 | 1, PISTON_BASE, 64 | 3));
		assertFalse(match(PISTON_BASE, 64, PISTON_BASE_STICKY, 64));
	}

	@Test
	void bedClickSleepsThePlayerAndExplodesInTheNether() {
		TestClient c = bed();
		// Using the head half still sleeps the player at the foot and sets the occupied flag in
		// the foot's data.
		assertTrue(c.use(0, 64, 1, Side.TOP));
		assertTrue(c.player.isPlayerSleeping());
		assertEquals(pos(0, 64, 0), c.player.bedTilePos);
		assertTrue(BlockLogicBed.IS_OCCUPIED.bool(c.data(0, 64, 0)));
		c.world.setWorldType(WorldType.NETHER);
		// In the nether, using the bed removes both halves and explodes at the foot's centre with
		// strength 5.
		String printed = out(() -> c.use(0, 64, 0, Side.TOP));
		assertSame(AIR, c.at(0, 64, 0));
		assertSame(AIR, c.at(0, 64, 1));
		assertTrue(printed.contains("explosion 0.5 64.5 0.5 strength=5\n"), printed);
	}

	@Test
	void breakingEitherHalfRemovesTheBedAndDropsOneItem() {
		for (int z = 0; z <= 1; z++) {
			TestClient c = bed();
			// Whichever half is mined, one bed drops at that position and both halves are gone.
			assertEquals("drop 1xbed at 0 64 " + z + "\n", mine(c, pos(0, 64, z), 10));
			assertSame(AIR, c.at(0, 64, 0));
			assertSame(AIR, c.at(0, 64, 1));
		}
	}

	@Test
	void respawnStandsThePlayerBesideTheBed() {
		TestClient c = bed();
		c.set(-1, 63, 0, STONE);
		c.use(0, 64, 0, Side.TOP);
		c.player.respawn();
		assertFalse(c.player.isPlayerSleeping());
		// The stone at -1 63 0 is the only floor beside the bed, so the player stands at the
		// centre of tile -1 0: x = -1 + 0.5.
		assertEquals("-0.5 64.0 0.5", c.player.x + " " + c.player.y + " " + c.player.z);
	}

	@Test
	void bedGivesPartialAndNeedsFullSupportWhilePistonSupportFollowsExtension() {
		TestClient c = bed();
		for (Side side : Side.sides) {
			assertSame(PartialSupport.INSTANCE, BED.getLogic().getSupport(c.world, pos(0, 64, 0), side));
			assertSame(FullSupport.INSTANCE, BED.getLogic().getSupportConstraint(c.world, pos(0, 64, 1), side));
		}
		TilePos p = pos(3, 64, 0);
		c.set(3, 63, 0, STONE);
		// Facing down when placing the piston. After the redstone block and five ticks, its top
		// reports partial support and its bottom still full.
		c.player.facing = Direction.DOWN;
		c.hold(new ItemStack(PISTON_BASE));
		c.use(3, 63, 0, Side.TOP);
		assertSame(FullSupport.INSTANCE, PISTON_BASE.getLogic().getSupport(c.world, p, Side.TOP));
		c.set(4, 64, 0, BLOCK_REDSTONE);
		for (int i = 0; i < 5; i++) c.mc.tick();
		assertSame(PartialSupport.INSTANCE, PISTON_BASE.getLogic().getSupport(c.world, p, Side.TOP));
		assertSame(FullSupport.INSTANCE, PISTON_BASE.getLogic().getSupport(c.world, p, Side.BOTTOM));
	}

	/** Per variant: placed by the world unpowered / powered, after a neighbour change, after inversion. */
	@Test
	void lampVariantFollowsSignalWorldPlacementAndInversion() {
		// Example from row 0 powered: world placement leaves LAMP_IDLE, and only the stone placed
		// above, a neighbour change, lights it.
		Block<?>[][] rows = {
			{LAMP_IDLE, LAMP_IDLE, LAMP_IDLE, LAMP_IDLE, LAMP_ACTIVE, LAMP_INVERTED_ACTIVE, LAMP_INVERTED_IDLE},
			{LAMP_ACTIVE, LAMP_IDLE, LAMP_ACTIVE, LAMP_IDLE, LAMP_ACTIVE, LAMP_INVERTED_ACTIVE, LAMP_INVERTED_IDLE},
			{LAMP_INVERTED_IDLE, LAMP_INVERTED_IDLE, LAMP_INVERTED_IDLE, LAMP_INVERTED_ACTIVE, LAMP_INVERTED_IDLE, LAMP_IDLE, LAMP_ACTIVE},
			{LAMP_INVERTED_ACTIVE, LAMP_INVERTED_ACTIVE, LAMP_INVERTED_IDLE, LAMP_INVERTED_ACTIVE, LAMP_INVERTED_IDLE, LAMP_IDLE, LAMP_ACTIVE}};
		for (Block<?>[] row : rows) {
			for (int on = 0; on <= 1; on++) {
				TestClient c = new TestClient();
				c.set(0, 63, 0, STONE);
				if (on == 1) c.set(1, 64, 0, BLOCK_REDSTONE);
				c.set(0, 64, 0, row[0]);
				assertSame(row[1 + on], c.at(0, 64, 0));
				c.set(0, 65, 0, STONE);
				assertSame(row[3 + on], c.at(0, 64, 0));
				((BlockLogicLamp) c.at(0, 64, 0).getLogic()).invertLamp(c.world, pos(0, 64, 0));
				assertSame(row[5 + on], c.at(0, 64, 0));
				c.set(0, 64, 0, AIR);
				c.hold(new ItemStack(row[0]));
				c.use(0, 63, 0, Side.TOP);
				// A lamp placed by the player ends up like one after a neighbour change, so it
				// reads power at once.
				assertSame(row[3 + on], c.at(0, 64, 0), "placed by the player");
			}
		}
	}

	@Test
	void occupiedBedRefusesWhileItsSleeperSleepsAndAStaleMarkIsCleared() {
		TestClient c = bed();
		Player other = new Player(c.world);
		c.world.players.add(other);
		other.sleepInBedAt(0, 64, 0);
		// Data 4 marks the foot occupied for the other player, who is asleep, so the use is
		// refused with a message.
		c.world.setBlockData(pos(0, 64, 0), 4);
		assertEquals("message This bed is occupied\n", out(() -> c.use(0, 64, 1, Side.TOP)));
		assertFalse(c.player.isPlayerSleeping());
		other.respawn();
		// After the other player respawns, the mark is stale and the use succeeds. The flag then
		// stays set for the new sleeper.
		c.use(0, 64, 1, Side.TOP);
		assertTrue(c.player.isPlayerSleeping());
		assertEquals(4, c.data(0, 64, 0));
	}

	@Test
	void bedHalvesPairByDirectionAndHeadFlagAndALoneHalfRemovesItself() {
		TestClient c = new TestClient();
		TilePos foot = pos(0, 64, 0);
		for (int d = 0; d < 4; d++) {
			// The head is foot plus footToHeadMap[d], written into a new TilePos.
			TilePos head = foot.add(BlockLogicBed.footToHeadMap[d], new TilePos());
			raw(c, foot, d);
			raw(c, head, d | 8);
			assertEquals(head, BlockLogicBed.otherHalf(c.world, foot, d));
			assertEquals(foot, BlockLogicBed.otherHalf(c.world, head, d | 8));
			raw(c, head, d);
			assertNull(BlockLogicBed.otherHalf(c.world, foot, d), "two feet");
			// A head whose direction is (d + 1) & 3 does not pair with this foot.
			raw(c, head, ((d + 1) & 3) | 8);
			assertNull(BlockLogicBed.otherHalf(c.world, foot, d), "other direction");
			// Clearing the head without notification leaves a lone foot for the check after the
			// loop.
			c.world.setBlockTypeRaw(head, AIR);
		}
		c.set(0, 65, 0, STONE);
		// The last foot (d = 3) has no head, so the neighbour update from the stone above removes
		// it.
		assertSame(AIR, c.at(0, 64, 0));
	}

	@Test
	void respawnSpotCountsAttemptsThroughBothSquares() {
		TestClient c = new TestClient();
		c.set(-1, 63, 0, STONE);
		c.set(1, 63, -2, STONE);
		TilePos foot = pos(0, 64, 0);
		raw(c, foot, 0);
		// Each attempt index picks one candidate. Index 1 finds the same tile again in the second
		// square, index 2 finds the stone at 1 63 -2, and index 3 finds nothing.
		assertEquals(pos(-1, 64, 0), BlockLogicBed.getNearestEmptyTilePos(c.world, foot, 0));
		assertEquals(pos(-1, 64, 0), BlockLogicBed.getNearestEmptyTilePos(c.world, foot, 1), "counted again in the shifted square");
		assertEquals(pos(1, 64, -2), BlockLogicBed.getNearestEmptyTilePos(c.world, foot, 2));
		assertNull(BlockLogicBed.getNearestEmptyTilePos(c.world, foot, 3));
		raw(c, foot, 2);
		assertNull(BlockLogicBed.getNearestEmptyTilePos(c.world, foot, 2), "the square shifts away from the head");
	}

	/**
	 * Compares a, with dataA, against b with dataB, using a's logic only.
	 */
	private static boolean match(Block<?> a, int dataA, Block<?> b, int dataB) {
		return a.getLogic().matchesForMatcher(dataA, b, dataB);
	}

	/** A stone floor and a bed: foot at 0 64 0, head south of it. */
	private static TestClient bed() {
		TestClient c = new TestClient();
		c.set(0, 63, 0, STONE);
		c.set(0, 63, 1, STONE);
		c.set(0, 64, 0, BED, 0);
		c.set(0, 64, 1, BED, 8);
		return c;
	}

	/**
	 * Always writes a BED cell, with no callbacks or notification.
	 */
	private static void raw(TestClient c, TilePos p, int data) {
		c.world.setBlockTypeRaw(p, BED);
		c.world.setBlockData(p, data);
	}

	/** Survival mining through the controller; returns the drops printed. */
	private static String mine(TestClient c, TilePos p, int calls) {
		String printed = out(() -> {
			c.controller.startDestroyBlock(p, Side.TOP, 0.5, 0.5, false);
			for (int i = 0; i < calls; i++) c.controller.continueDestroyBlock(p, Side.TOP, 0.5, 0.5);
		});
		// Keeps only the printed lines that start with "drop ", each ending in a newline, so
		// sounds and other output do not affect the check.
		return printed.lines().filter(l -> l.startsWith("drop ")).map(l -> l + "\n").reduce("", String::concat);
	}
}

package net.minecraft.core.block;

import static net.minecraft.core.block.BlockLogicConduit.getAndConvertNeighborSignal;
import static net.minecraft.core.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.TestClient.out;
import static testutil.TestClient.pos;

import net.minecraft.core.item.ItemStack;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.WorldSource;
import net.minecraft.core.world.pos.TilePosc;
import org.junit.jupiter.api.Test;
import testutil.TestClient;

class ConduitTest {
	private final TestClient c = new TestClient();

	/** Sets a cell without callbacks or notification. */
	private void raw(int x, int y, int z, Block<?> block, int data) {
		c.world.setBlockTypeRaw(pos(x, y, z), block);
		c.world.setBlockData(pos(x, y, z), data);
	}

	/** The player places a conduit at x y z by clicking the top of a stone below it; returns its data. */
	private int place(int x, int y, int z) {
		c.set(x, y - 1, z, STONE);
		c.hold(new ItemStack(CONDUIT));
		c.use(x, y - 1, z, Side.TOP);
		return c.data(x, y, z);
	}

	@Test
	void placedAgainstAnOpenEndTheConduitJoinsIt() {
		c.set(0, 64, 0, CONDUIT, 3);
		c.player.facing = Direction.EAST;
		c.hold(new ItemStack(CONDUIT));
		assertTrue(c.use(0, 64, 0, Side.EAST));
		assertEquals(3, c.data(1, 64, 0));
	}

	@Test
	void emptyHandOpensAFaceWithSoundsAndEvent() {
		c.set(0, 64, 0, CONDUIT);
		String printed = out(() -> c.use(0, 64, 0, Side.NORTH));
		assertEquals(2, c.data(0, 64, 0));
		assertEquals("sound tile.activator.use 0 64 0\nsound note.hat 0 64 0\nevent 1008 0 64 0 data=32\n", printed);
	}

	@Test
	void powerFallsAHopAndTheLampFollowsTheSource() {
		for (int x = 0; x < 3; x++) c.set(x, 64, 0, CONDUIT, 3);
		c.set(1, 65, 0, CONDUIT, 240);
		c.set(3, 64, 0, LAMP_IDLE);
		c.set(-1, 64, 0, BLOCK_REDSTONE);
		assertEquals(243, c.data(0, 64, 0));
		assertEquals(227, c.data(1, 64, 0));
		assertEquals(211, c.data(2, 64, 0));
		assertSame(LAMP_ACTIVE, c.at(3, 64, 0));
		c.set(-1, 64, 0, AIR);
		assertEquals(3, c.data(2, 64, 0));
		assertSame(LAMP_IDLE, c.at(3, 64, 0));
		assertEquals(240, c.data(1, 65, 0));
		// a conduit removed without notification still cuts the line behind it
		c.set(-1, 64, 0, BLOCK_REDSTONE);
		c.world.setBlockType(pos(1, 64, 0), AIR);
		assertEquals(3, c.data(2, 64, 0));
		assertSame(LAMP_IDLE, c.at(3, 64, 0));
	}

	@Test
	void displayTickShowsPoweredConduitsOnly() {
		c.set(0, 64, 0, CONDUIT, 3);
		c.set(-1, 64, 0, BLOCK_REDSTONE);
		c.set(5, 64, 0, CONDUIT, 240);
		assertEquals("event 1009 0 64 0 data=111\n", out(c.mc::tick));
	}

	@Test
	void placementStateFromNeighboursLookAndLock() {
		c.set(9, 64, 0, CONDUIT, 3);
		assertEquals(14, place(10, 64, 0)); // one open neighbour (west), looking north: west/south
		c.set(20, 64, -1, CONDUIT, 2);
		c.set(19, 64, 0, CONDUIT, 3);
		c.set(20, 64, 1, CONDUIT, 5);
		assertEquals(12, place(20, 64, 0)); // two open neighbours: joins them, the closed one does not count
		c.set(32, 64, 0, CONDUIT, 3);
		c.set(31, 64, -1, CONDUIT, 2);
		c.set(30, 64, 0, CONDUIT, 3);
		assertEquals(0, place(31, 64, 0)); // three, clicked a stone: stays unconnected
		c.set(31, 64, 0, AIR);
		c.hold(new ItemStack(CONDUIT));
		c.use(30, 64, 0, Side.EAST); // three, clicked the west one's open face
		assertEquals(14, c.data(31, 64, 0));
		c.set(39, 64, 0, CONDUIT, 3);
		c.player.rotationLock = Direction.NORTH;
		assertEquals(2, place(40, 64, 0)); // a lock: straight along it whatever the neighbours
	}

	@Test
	void sneakingPlacementExtendsTheClickedConduit() {
		c.player.sneaking = true;
		c.player.facing = Direction.EAST;
		c.hold(new ItemStack(CONDUIT, 3));
		c.set(0, 64, 0, CONDUIT);
		c.use(0, 64, 0, Side.NORTH); // unconnected: opened straight through the face, the new one in line
		assertEquals(2, c.data(0, 64, 0));
		assertEquals(2, c.data(0, 64, -1));
		c.set(10, 64, 0, CONDUIT, 3);
		c.use(10, 64, 0, Side.NORTH); // connected, closed face: left alone, the new one bends toward the look
		assertEquals(3, c.data(10, 64, 0));
		assertEquals(14, c.data(10, 64, -1));
		c.player.facing = Direction.NORTH;
		c.set(20, 64, 0, STONE);
		c.use(20, 64, 0, Side.NORTH); // against a non-conduit, looking at itself: end piece
		assertEquals(2, c.data(20, 64, -1));
	}

	@Test
	void clicksToggleFacesAndSneakingFuels() {
		c.set(-1, 64, 0, BLOCK_REDSTONE);
		c.set(0, 64, 0, CONDUIT, 3);
		c.use(0, 64, 0, Side.EAST); // open face: unconnected, unpowered
		assertEquals(0, c.data(0, 64, 0));
		c.set(5, 64, 0, CONDUIT, 3);
		assertFalse(c.use(5, 64, 0, Side.NORTH)); // closed face: nothing
		assertEquals(3, c.data(5, 64, 0));
		c.set(6, 64, 0, CONDUIT, 240);
		c.use(6, 64, 0, Side.NORTH); // fuelled unconnected gets connected without power
		assertEquals(2, c.data(6, 64, 0));
		c.hold(new ItemStack(CONDUIT));
		c.use(5, 64, 0, Side.NORTH); // closed face with a conduit: placement
		assertEquals(3, c.data(5, 64, 0));
		assertSame(CONDUIT, c.at(5, 64, -1));
		c.hold(null);
		c.player.sneaking = true;
		assertTrue(out(() -> c.use(0, 64, 0, Side.TOP)).startsWith("sound random.fizz 0 64 0\n"));
		assertEquals(240, c.data(0, 64, 0));
		c.use(0, 64, 0, Side.TOP);
		assertEquals(0, c.data(0, 64, 0));
		c.set(7, 64, 0, CONDUIT, 224);
		assertTrue(c.use(7, 64, 0, Side.TOP)); // partial power: consumed, nothing changes
		assertEquals(224, c.data(7, 64, 0));
	}

	@Test
	void dataRules() {
		for (Side side : Side.sides) assertFalse(BlockLogicConduit.isSideOpen(240, side));
		assertTrue(BlockLogicConduit.isSideOpen(5, Side.BOTTOM));
		assertTrue(BlockLogicConduit.isSideOpen(5, Side.SOUTH));
		assertFalse(BlockLogicConduit.isSideOpen(5, Side.TOP));
		assertEquals(7, BlockLogicConduit.getOutputPower(0x75, Side.SOUTH));
		assertEquals(0, BlockLogicConduit.getOutputPower(0x75, Side.TOP));
		assertEquals(0x27, BlockLogicConduit.packEventConduitData(Side.NORTH, 7));
		assertEquals(0x6f, BlockLogicConduit.packEventConduitData(null, 20));
		assertEquals(0x50, BlockLogicConduit.packEventConduitData(Side.EAST, -3));
	}

	@Test
	void emitsOnlyOutOfOpenSidesAndNotIntoWires() {
		raw(0, 64, 0, CONDUIT, 0xf3);
		assertTrue(CONDUIT.isEmittingSignal(c.world, pos(0, 64, 0), Side.WEST)); // toward a receiver east
		assertFalse(CONDUIT.isEmittingSignal(c.world, pos(0, 64, 0), Side.NORTH)); // south is closed
		raw(1, 64, 0, WIRE_REDSTONE, 0);
		assertFalse(CONDUIT.isEmittingSignal(c.world, pos(0, 64, 0), Side.WEST));
		raw(0, 64, 0, CONDUIT, 3);
		assertFalse(CONDUIT.isEmittingSignal(c.world, pos(0, 64, 0), Side.EAST));
	}

	@Test
	void neighbourSignalIsReadAsTheCodeSays() {
		TilePosc p = pos(0, 64, 0);
		raw(0, 64, 0, CONDUIT, 3);
		raw(1, 64, 0, WIRE_REDSTONE, 15);
		assertEquals(14, getAndConvertNeighborSignal(c.world, p, Side.EAST));
		raw(1, 64, 0, WIRE_REDSTONE, 0);
		assertEquals(0, getAndConvertNeighborSignal(c.world, p, Side.EAST));
		raw(1, 64, 0, CONDUIT, 0x93);
		assertEquals(8, getAndConvertNeighborSignal(c.world, p, Side.EAST));
		raw(1, 64, 0, CONDUIT, 0xf2);
		assertEquals(0, getAndConvertNeighborSignal(c.world, p, Side.EAST)); // facing side closed
		raw(0, 64, 0, CONDUIT, 0x93);
		raw(1, 64, 0, CONDUIT, 0x93);
		assertEquals(0, getAndConvertNeighborSignal(c.world, p, Side.EAST)); // not stronger
		for (Block<?> cube : new Block<?>[]{BLOCK_REDSTONE, PUMPKIN_REDSTONE, MATCHER_ACTIVE}) {
			raw(1, 64, 0, cube, 0);
			assertEquals(15, getAndConvertNeighborSignal(c.world, p, Side.EAST));
		}
		raw(1, 64, 0, STONE, 0);
		raw(1, 65, 0, CONDUIT, 0xf1);
		assertEquals(0, getAndConvertNeighborSignal(c.world, p, Side.EAST)); // a cube does not relay a conduit
		raw(2, 64, 0, BLOCK_REDSTONE, 0);
		assertEquals(15, getAndConvertNeighborSignal(c.world, p, Side.EAST)); // but relays a direct signal
		WorldSource plain = new WorldSource() {
			public Block<?> getBlockType(TilePosc pos) { return c.world.getBlockType(pos); }
			public int getBlockData(TilePosc pos) { return c.world.getBlockData(pos); }
		};
		assertEquals(0, getAndConvertNeighborSignal(plain, p, Side.EAST)); // no relay without a World
		raw(1, 64, 0, BLOCK_REDSTONE, 0);
		assertEquals(15, getAndConvertNeighborSignal(plain, p, Side.EAST));
	}
}

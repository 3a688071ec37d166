package net.minecraft.core.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.block.material.Material;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.Mob;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.sound.SoundCategory;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.WorldSource;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.pos.TilePosc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Block data holds a STATE_TABLE index in bits 0-3 and power 0-15 in bits 4-7.
 */
public class BlockLogicConduit extends BlockLogic {
	/**
	 * 0 -unconnected
	 * 1 -up/down
	 * 2 -north/south
	 * 3 -east/west
	 * 4 -down/north
	 * 5 -down/south
	 * 6 -down/west
	 * 7 -down/east
	 * 8 -up/north
	 * 9 -up/south
	 * 10 -up/west
	 * 11 -up/east
	 * 12 -north/west
	 * 13 -north/east
	 * 14 -south/west
	 * 15 -south/east
	 *
	 */
	public static final Side[][] STATE_TABLE = {
		{},
		{Side.BOTTOM, Side.TOP},
		{Side.NORTH, Side.SOUTH},
		{Side.WEST, Side.EAST},
		{Side.BOTTOM, Side.NORTH},
		{Side.BOTTOM, Side.SOUTH},
		{Side.BOTTOM, Side.WEST},
		{Side.BOTTOM, Side.EAST},
		{Side.TOP, Side.NORTH},
		{Side.TOP, Side.SOUTH},
		{Side.TOP, Side.WEST},
		{Side.TOP, Side.EAST},
		{Side.NORTH, Side.WEST},
		{Side.NORTH, Side.EAST},
		{Side.SOUTH, Side.WEST},
		{Side.SOUTH, Side.EAST},
	};
	private static final int PROPAGATION_LENGTH = 15;
	// the lower four bits store the connection state, the upper four bits store the power
	public static final int STATE_COUNT = 16;
	/**
	 * Block data layout: for example, 0b10110101 is state 5 (down/south) at power 11.
	 */
	public static final int STATE_MASK = 0b1111;
	public static final int POWER_MASK = 0b1111;
	public static final int POWER_SHIFT = 4;

	public BlockLogicConduit(@NotNull Block<?> block, @NotNull Material material) {
		super(block, material);
	}

	@Override
	public int tickDelay() {
		return 0;
	}

	@Override
	public void updateTick(@NotNull World world, @NotNull TilePosc tilePos, @NotNull Random rand, boolean isRandomTick) {
		// Random ticks are ignored. Only scheduled ticks rerun the neighbor update.
		if (isRandomTick) return;
		onNeighborChanged(world, tilePos, block);
	}

	@Override
	public void animationTick(@NotNull World world, @NotNull TilePosc tilePos, @NotNull Random rand) {
		int data = world.getBlockData(tilePos);
		// fueled but unconnected conduits show no animation
		if (data == 0b11110000)
			return;
		// using event, visuals are displayed for ALL players: one does not have to pass by the conduit for the latter to "light up".
		int strength = (data >> POWER_SHIFT) & POWER_MASK;
		if (strength > 0)
			world.playBlockEvent(tilePos, 1009, packEventConduitData(Side.NONE, strength));
	}

	@Override
	public boolean isSolidRender() {
		return true;
	}

	@Override
	public boolean isCubeShaped() {
		return false;
	}

	@Override
	public boolean suffocatesEntities(@NotNull WorldSource source, @NotNull TilePosc tilePos, @NotNull Class<? extends Entity> entityClass) {
		return true;
	}

	@Override
	public boolean isSignalSource() {
		return true;
	}

	@Override
	public void onNeighborChanged(@NotNull World world, @NotNull TilePosc cTilePos, @NotNull Block<?> block) {
		// The conduit handler runs only on the server.
		if (world.isClientSide)
			return;
		world.getConduitHandler().onConduitUpdated(cTilePos);
	}

	@Override
	public void onPlacedByWorld(@NotNull World world, @NotNull TilePosc tilePos) {
		super.onPlacedByWorld(world, tilePos);
		if (!world.isClientSide)
			world.getConduitHandler().onConduitAdded(tilePos);
	}

	@Override
	public void onRemoved(@NotNull World world, @NotNull TilePosc tilePos, int data) {
		super.onRemoved(world, tilePos, data);
		if (!world.isClientSide)
			world.getConduitHandler().onConduitRemoved(tilePos, data);
	}

	@Override
	public void onPlacedByMob(@NotNull World world, @NotNull TilePosc cTilePos, @NotNull Side sidePlacedOnto, @NotNull Mob mob, double xHit, double yHit) {
		// the side of this conduit that faces the player
		Side sideFacingPlayer = Direction.getLockable(mob).opposite().side();
		Side sideClickedAgainst = sidePlacedOnto.opposite();

		int stateToPlaceAs = 0b0000;
		// A rotation lock forces a straight conduit along the lock axis and overrides both
		// sneaking and auto-connection.
		if (mob instanceof Player player && player.rotationLock != null) {
			Side lockSide = player.rotationLock.side();
			stateToPlaceAs = getStateFromTwoSides(lockSide, lockSide.opposite());
		}

		// if placed while sneaking, player wants to extend current connection
		if (stateToPlaceAs == 0 && mob.isSneaking()) {
			boolean openedClosedFace = false;
			// is the position clicked a conduit and the face clicked closed?
			TilePos clickedPos = new TilePos(cTilePos.x() + sideClickedAgainst.offsetX(), cTilePos.y() + sideClickedAgainst.offsetY(), cTilePos.z() + sideClickedAgainst.offsetZ());
			if (world.getBlockType(clickedPos) == block) {
				int clickedData = world.getBlockData(clickedPos);
				if (!isSideOpen(clickedData, sidePlacedOnto)) { // because we are modifying a neighbor block, we need to edit the opposite side
					int clickedState = clickedData & STATE_MASK;
					int clickedStrength = (clickedData >> POWER_SHIFT) & POWER_MASK;
					// On a conduit that already has connections, getNextState leaves a closed side
					// unchanged, so only an unconnected neighbor gets opened here. It becomes
					// straight through the clicked face.
					int newClickedState = getNextState(clickedState, sidePlacedOnto); // add the face we just clicked
					if (newClickedState != clickedState) { // not adding it would make no changes
						// The power bits are carried over, and only the state bits change.
						world.setBlockDataNotify(clickedPos, (clickedStrength << POWER_SHIFT) | newClickedState); // also keep the power
						onNeighborChanged(world, clickedPos, block);
						openedClosedFace = true;
					}
				}
			}
			// has the side clicked with the item been closed, thus we success at opening a face?
			if (openedClosedFace)
				stateToPlaceAs = getStateFromTwoSides(sideClickedAgainst, sideClickedAgainst.opposite());
			else if (sideClickedAgainst != sideFacingPlayer && sideFacingPlayer != Side.NONE)
				// opening face failed, but we are sneaking, we wish to extend the connection if we aren't facing ourself (we also could be looking at our middle)
				stateToPlaceAs = getStateFromTwoSides(sideClickedAgainst, sideFacingPlayer); // straight
			else // looking at ourselves, make end pieces
				stateToPlaceAs = getStateFromTwoSides(sideClickedAgainst, sideClickedAgainst.opposite());
		} else if (stateToPlaceAs == 0) { // not devolved into a rotation, and not sneaking
			// Only neighboring conduits whose facing side is open count. With none, the conduit
			// stays unconnected.
			List<Side> validSides = new ArrayList<>();
			for (Side side : Side.values()) {
				TilePos nTilePos = new TilePos(cTilePos.x() + side.offsetX(), cTilePos.y() + side.offsetY(), cTilePos.z() + side.offsetZ());
				if (world.getBlockType(nTilePos) == block) {
					int nData = world.getBlockData(nTilePos);
					if (isSideOpen(nData, side.opposite()))
						validSides.add(side);
				}
			}
			int numOfValidSides = validSides.size();
			if (numOfValidSides == 1) { // one side is already taken: straight connection if not sighting ourself
				Side autoConnectedSide = validSides.get(0);
				if (sideFacingPlayer != autoConnectedSide && sideFacingPlayer != Side.NONE)
					// looking somewhere else than the auto connection, so we are trying to do a straight connection
					stateToPlaceAs = getStateFromTwoSides(autoConnectedSide, sideFacingPlayer); // straight
				else
					// we are looking at ourself, make a dead end
					stateToPlaceAs = getStateFromTwoSides(autoConnectedSide, autoConnectedSide.opposite()); // dead end
			} else if (numOfValidSides == 2) { // two sides already taken: plug between them
				stateToPlaceAs = getStateFromTwoSides(validSides.get(0), validSides.get(1));
			} else if (numOfValidSides > 2) { // more than two valid sides, we need the one we look at
				// With three or more candidates, the clicked neighbor decides, but only if it is a
				// conduit open toward us. Otherwise the state stays 0.
				TilePos nTilePos = new TilePos(cTilePos).add(sideClickedAgainst);
				boolean isMatchingNeighbor = world.getBlockType(nTilePos) == block;
				boolean isNeighborSideOpen = isSideOpen(world.getBlockData(nTilePos), sidePlacedOnto);
				if (isMatchingNeighbor && isNeighborSideOpen) {
					if (sideFacingPlayer != sideClickedAgainst && sideFacingPlayer != Side.NONE)
						// looking somewhere else than the auto connection, so we are trying to do a straight connection
						stateToPlaceAs = getStateFromTwoSides(sideClickedAgainst, sideFacingPlayer); // straight
					else
						// we are looking at ourself, make a dead end
						stateToPlaceAs = getStateFromTwoSides(sideClickedAgainst, sideClickedAgainst.opposite()); // dead end
				}
			}
		}
		// Data is written and the handler notified only when a state was chosen.
		if (stateToPlaceAs != 0b0000) {
			world.setBlockDataNotify(cTilePos, stateToPlaceAs);
			this.onNeighborChanged(world, cTilePos, block);
		}
	}

	@Override
	public boolean onInteracted(@NotNull World world, @NotNull TilePosc cTilePos, @NotNull Player player, @Nullable Side side, double xHit, double yHit) {
		if (side == null) return false;
		boolean holdingNothing = player.getHeldItem() == null;
		boolean holdingConduit = !holdingNothing && player.getHeldItem().itemID == block.id();
		if (holdingNothing || holdingConduit) { // hold nothing or another conduit: disconnect face, disconnect all faces and refuel
			int cData = world.getBlockData(cTilePos);
			int cState = cData & STATE_MASK;
			int cStrength = (cData >> POWER_SHIFT) & POWER_MASK;
			// Only power 0 or 15 changes anything here. Strengths 1-14 still return true, so the
			// click is consumed without effect.
			if (holdingNothing && player.isSneaking() && cState == 0) {
				// By design, the conduit can only be refueled or emptied while it has no connections
				if (cStrength == 0) {
					// refuel conduit
					world.setBlockDataNotify(cTilePos, 0b11110000);
					world.playSoundEffect(player, SoundCategory.WORLD_SOUNDS, cTilePos.x(), cTilePos.y(), cTilePos.z(), "random.fizz", 0.5f, 2.6f + (world.rand.nextFloat() - world.rand.nextFloat()) * 0.8f);
					world.playSoundEffect(player, SoundCategory.WORLD_SOUNDS, cTilePos.x(), cTilePos.y(), cTilePos.z(), "tile.activator.use", 1f, 1.2f);
					world.playSoundEffect(player, SoundCategory.WORLD_SOUNDS, cTilePos.x(), cTilePos.y(), cTilePos.z(), "note.hat", 0.7f, 0.4f);
				} else if (cStrength == 15) {
					// de fuel conduit
					world.setBlockDataNotify(cTilePos, 0b00000000);
					world.playSoundEffect(player, SoundCategory.WORLD_SOUNDS, cTilePos.x(), cTilePos.y(), cTilePos.z(), "tile.activator.use", 1f, 1.2f);
					world.playSoundEffect(player, SoundCategory.WORLD_SOUNDS, cTilePos.x(), cTilePos.y(), cTilePos.z(), "note.hat", 0.7f, 0.4f);
				}
				return true;
			}
			// holding a conduit against an open side: leave it to placement
			if (holdingConduit && isSideOpen(cData, side))
				return false;
			int nextState = getNextState(cState, side);
			if (nextState != cState) {
				// all connections removed, or a fueled unconnected conduit gets connected: no power
				int newStrength = cStrength;
				// For example, fueled unconnected data 0b11110000 clicked on NORTH becomes state 2
				// at power 0, which is 0b00000010.
				if (nextState == 0 || (cState == 0 && cStrength == 15))
					newStrength = 0;
				world.setBlockDataNotify(cTilePos, (newStrength << POWER_SHIFT) | nextState);
				this.onNeighborChanged(world, cTilePos, block);
				world.playSoundEffect(player, SoundCategory.WORLD_SOUNDS, cTilePos.x(), cTilePos.y(), cTilePos.z(), "tile.activator.use", 1f, 1.2f);
				world.playSoundEffect(player, SoundCategory.WORLD_SOUNDS, cTilePos.x(), cTilePos.y(), cTilePos.z(), "note.hat", 0.7f, 0.4f);
				world.playBlockEvent(cTilePos, 1008, packEventConduitData(side, newStrength));
				return true;
			}
		}
		return false;
	}

	public static byte packEventConduitData(Side side, int strength) {
		if (side == null) side = Side.NONE;
		// clamp strength, avoid the awful 16 -> 0
		int s = Math.max(0, Math.min(15, strength));
		// mask side id to 3 bits
		int sideId = (side.id & 0b0111);
		// Bits 4-6 hold the side id and bits 0-3 the strength. The largest value, (7 << 4) | 15 =
		// 127, still fits in a positive byte.
		return (byte)((sideId << 4) | (s & 0b1111));
	}

	@Override
	public boolean isEmittingSignal(@NotNull WorldSource world, @NotNull TilePosc tilePos, @NotNull Side side) {
		return isEmitting(world, tilePos, side);
	}

	@Override
	public boolean isEmittingDirectSignal(@NotNull World world, @NotNull TilePosc tilePos, @NotNull Side side) {
		return isEmitting(world, tilePos, side);
	}

	// only emit if valid connection for receiving on that side
	private static boolean isEmitting(@NotNull WorldSource world, @NotNull TilePosc tilePos, @NotNull Side side) {
		int data = world.getBlockData(tilePos);
		int currentPower = (data >> POWER_SHIFT) & POWER_MASK;
		if (currentPower == 0) return false;
		// The receiver sits on side.opposite(), so emission depends on that side being open.
		TilePos receiverPos = new TilePos(tilePos).add(side.opposite());
		if (world.getBlockType(receiverPos) == Blocks.WIRE_REDSTONE) return false; // we don't support wires as a valid receiver
		return isSideOpen(data, side.opposite());
	}

	// toggles the queried side: an unconnected conduit becomes straight through it, an open side disconnects everything
	private int getNextState(int currentState, @NotNull Side sideQueried) {
		// from unconnected, connect to any side
		if (currentState == 0)
			return getStateFromTwoSides(sideQueried, sideQueried.opposite()); // plug on a side

		Side[] currentSides = STATE_TABLE[currentState];
		// from any other state: if the queried side is already connected, give back the unconnected state
		for (Side side : currentSides) {
			if (side == sideQueried) {
				return 0;
			}
		}
		// Clicking a closed side of a connected conduit changes nothing. Callers compare the
		// result with the input to detect a no-op.
		return currentState;
	}

	/**
	 * Order does not matter: (EAST, TOP) and (TOP, EAST) both give 11. The fifteen rows cover
	 * every pair of two distinct sides among the six. The same side twice, or a side in no row,
	 * gives 0.
	 */
	private int getStateFromTwoSides(@NotNull Side side1, @NotNull Side side2) {
		if (side1 == side2) {
			return 0;
		}
		// Row 0 is an empty array, so reading pair[0] on it would throw.
		for (int i = 1; i < STATE_TABLE.length; i++) { // skip index 0, it has no sides
			Side[] pair = STATE_TABLE[i];

			boolean match1 = pair[0] == side1 || pair[1] == side1;
			boolean match2 = pair[0] == side2 || pair[1] == side2;
			if (match1 && match2) {
				return i;
			}
		}
		return 0;
	}

	// returns the signal this conduit receives from the neighbor tile on the given side
	public static int getAndConvertNeighborSignal(@NotNull WorldSource world, @NotNull TilePosc cTilePos, @NotNull Side side) {
		TilePos nTilePos = new TilePos(cTilePos.x() + side.offsetX(), cTilePos.y() + side.offsetY(), cTilePos.z() + side.offsetZ());
		Block<?> nBlockType = world.getBlockType(nTilePos);
		int cStrength = (world.getBlockData(cTilePos) >> POWER_SHIFT) & POWER_MASK;
		if (nBlockType == Blocks.WIRE_REDSTONE) {
			int nData = world.getBlockData(nTilePos);
			int nStrength = nData & 0xf;
			// Wire strength is read from the neighbor's low four bits and reduced by one. For
			// example, wire 15 gives 14, and wire 0 stays 0.
			return Math.max(0, BlockLogicConduit.signalConverter(nStrength, false)-1);
		} else if (nBlockType == Blocks.CONDUIT) {
			int nData = world.getBlockData(nTilePos);
			// only a neighbor conduit with its facing side open passes power, and only if it is stronger
			if (isSideOpen(nData, side.opposite())) {
				int nStrength = (nData >> POWER_SHIFT) & POWER_MASK;
				// An equal or weaker neighbor gives nothing, so power only flows from a stronger
				// conduit to a weaker one and two conduits cannot keep feeding each other.
				if (nStrength <= cStrength) {
					return 0;
				}
				// Each conduit hop costs one level. For example, a neighbor at 15 feeding this
				// conduit gives 14, so fuel at 15 reaches its fifteenth conduit with 1.
				return nStrength - 1;
			} else {
				// there is another conduit next to the one being tested, but that side isn't open.
				return 0;
			}
		} else
			// when no conduit/wire present, any other signal source gives full power
			if (world instanceof World fullWorld) {
				boolean isPowerCube = nBlockType == Blocks.BLOCK_REDSTONE ||
					nBlockType == Blocks.PUMPKIN_REDSTONE ||
					nBlockType == Blocks.MATCHER_ACTIVE;
				// A normal cube that is not a power block relays only direct signals from the
				// blocks around it. Wires and conduits touching the cube are ignored.
				if (fullWorld.isBlockNormalCube(nTilePos) && !isPowerCube) {
					for (Side s : Side.sides) {
						TilePos queryPos = new TilePos(nTilePos.x() + s.offsetX(), nTilePos.y() + s.offsetY(), nTilePos.z() + s.offsetZ());
						Block<?> queryBlock = fullWorld.getBlockType(queryPos);
						if (queryBlock != Blocks.WIRE_REDSTONE && queryBlock != Blocks.CONDUIT && queryBlock.isEmittingDirectSignal(fullWorld, queryPos, s))
							return 15;
					}
				} else if (nBlockType.isEmittingSignal(fullWorld, nTilePos, side))
					return 15;
			} else {
				// With only a WorldSource there is no cube relay check, and only the neighbor's
				// own signal counts.
				if (nBlockType.isSignalSource() && nBlockType.isEmittingSignal(world, nTilePos, side))
					return 15;
			}
		return 0;
	}

	// output the power from the perspective of the side wanting to get it
	public static int getOutputPower(int cData, @NotNull Side sideTowardReceiver) {
		// A closed side outputs 0, whatever the stored power.
		return isSideOpen(cData, sideTowardReceiver) ? ((cData >> POWER_SHIFT) & POWER_MASK) : 0;
	}

	public static boolean isSideOpen(int cData, @NotNull Side side) {
		int cState = cData & STATE_MASK;
		// An unconnected conduit has no open sides, even when fueled.
		if (cState == 0) return false;
		Side[] openSides = STATE_TABLE[cState];
		for (Side s : openSides) {
			if (s == side) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the shared STATE_TABLE row itself, so callers must not modify it.
	 */
	public static Side[] getOpenSides(int cData) {
		int cState = cData & STATE_MASK;
		return STATE_TABLE[cState];
	}

	public static int signalConverter(int strength, boolean conduitToRedstone) {
		// Clamps to 0-15. For example, 20 gives 15 and -3 gives 0.
		return Math.max(0, Math.min(15, strength));
	}

	/**
	 * All connected states collapse to 0b1111 in the low bits while the power bits are kept. For
	 * example, state 4 at power 7 (0b01110100) becomes 0b01111111. Unconnected data is kept as is,
	 * so fueled and empty unconnected conduits stay distinct.
	 */
	@Override
	protected int getMatcherEquivalenceData(int data) {
		int state = data & STATE_MASK;
		if (state == 0) { // unconnected
			assert getOpenSides(data).length == 0;
		} else {
			data |= STATE_MASK; // all connected states are treated as equal
		}
		return data;
	}
}

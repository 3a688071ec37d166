package net.minecraft.core.block;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.pos.TilePosc;

import org.jetbrains.annotations.NotNull;

import static net.minecraft.core.block.BlockLogicConduit.POWER_MASK;
import static net.minecraft.core.block.BlockLogicConduit.POWER_SHIFT;
import static net.minecraft.core.block.BlockLogicConduit.STATE_MASK;

/**
 * Keeps the power of connected conduits: a network (conduits joined through open sides that
 * face each other) is recomputed from 0 out of what each conduit reads on its open sides, one
 * level lost per hop. Unconnected conduits keep their stored power (fuel).
 */
public class ConduitHandler {
	private final World world;
	// positions asked for while a recompute is running; handled when it ends
	private final Set<TilePos> pending = new LinkedHashSet<>();
	private boolean running;

	public ConduitHandler(World world) {
		this.world = world;
	}

	public void onConduitAdded(@NotNull TilePosc pos) {
		update(pos);
	}

	public void onConduitUpdated(@NotNull TilePosc pos) {
		update(pos);
	}

	public void onConduitRemoved(@NotNull TilePosc pos, int data) {
		// the networks the removed conduit joined are now cut at its place
		for (Side side : BlockLogicConduit.getOpenSides(data)) update(new TilePos(pos).add(side));
	}

	private void update(TilePosc pos) {
		pending.add(new TilePos(pos));
		if (running) return;
		running = true;
		try {
			while (!pending.isEmpty()) {
				TilePos next = pending.iterator().next();
				pending.remove(next);
				recompute(next);
			}
		} finally {
			running = false;
		}
	}

	private boolean isConnected(TilePosc pos) {
		return world.getBlockType(pos) == Blocks.CONDUIT && (world.getBlockData(pos) & STATE_MASK) != 0;
	}

	private void recompute(TilePos start) {
		if (!isConnected(start)) return;
		// the network and each member's old power
		Map<TilePos, Integer> oldPower = new LinkedHashMap<>();
		ArrayDeque<TilePos> queue = new ArrayDeque<>(List.of(start));
		oldPower.put(start, power(start));
		while (!queue.isEmpty()) {
			TilePos pos = queue.poll();
			for (Side side : BlockLogicConduit.getOpenSides(world.getBlockData(pos))) {
				TilePos n = new TilePos(pos).add(side);
				if (!oldPower.containsKey(n) && world.getBlockType(n) == Blocks.CONDUIT
					&& BlockLogicConduit.isSideOpen(world.getBlockData(n), side.opposite())) {
					oldPower.put(n, power(n));
					queue.add(n);
				}
			}
		}
		// from 0, raise each conduit to the best it reads until nothing changes
		for (TilePos pos : oldPower.keySet()) setPower(pos, 0);
		for (boolean changed = true; changed; ) {
			changed = false;
			for (TilePos pos : oldPower.keySet()) {
				int best = power(pos);
				for (Side side : BlockLogicConduit.getOpenSides(world.getBlockData(pos)))
					best = Math.max(best, BlockLogicConduit.getAndConvertNeighborSignal(world, pos, side));
				if (best > power(pos)) {
					setPower(pos, best);
					changed = true;
				}
			}
		}
		List<TilePos> changedPositions = new ArrayList<>();
		for (Map.Entry<TilePos, Integer> e : oldPower.entrySet())
			if (power(e.getKey()) != e.getValue()) changedPositions.add(e.getKey());
		for (TilePos pos : changedPositions) world.notifyBlocksOfNeighborChange(pos, Blocks.CONDUIT);
	}

	private int power(TilePosc pos) {
		return (world.getBlockData(pos) >> POWER_SHIFT) & POWER_MASK;
	}

	private void setPower(TilePosc pos, int power) {
		world.setBlockData(pos, (power << POWER_SHIFT) | (world.getBlockData(pos) & STATE_MASK));
	}
}

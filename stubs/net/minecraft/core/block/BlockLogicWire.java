// Stand-in for the host game: redstone wire, which keeps its strength (0..15) in its data and
// gives a weak signal while above 0 (the wire's own spreading is not rebuilt).
package net.minecraft.core.block;

import net.minecraft.core.block.material.Materials;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.WorldSource;
import net.minecraft.core.world.pos.TilePosc;

public class BlockLogicWire extends BlockLogic {
	public BlockLogicWire(Block<?> block) {
		super(block, Materials.DIRT);
	}

	@Override
	public boolean isCubeShaped() { return false; }

	@Override
	public boolean isSignalSource() { return true; }

	@Override
	public boolean isEmittingSignal(WorldSource world, TilePosc tilePos, Side side) {
		return (world.getBlockData(tilePos) & 15) > 0;
	}
}

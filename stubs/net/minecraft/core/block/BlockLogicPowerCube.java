// Stand-in for the host game: a cube that gives a weak and a direct signal on every side
// (the redstone block, the lit redstone pumpkin, the active matcher).
package net.minecraft.core.block;

import net.minecraft.core.block.material.Materials;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.WorldSource;
import net.minecraft.core.world.pos.TilePosc;

public class BlockLogicPowerCube extends BlockLogic {
	public BlockLogicPowerCube(Block<?> block) {
		super(block, Materials.STONE);
	}

	@Override
	public boolean isSignalSource() { return true; }

	@Override
	public boolean isEmittingSignal(WorldSource world, TilePosc tilePos, Side side) { return true; }

	@Override
	public boolean isEmittingDirectSignal(World world, TilePosc tilePos, Side side) { return true; }
}

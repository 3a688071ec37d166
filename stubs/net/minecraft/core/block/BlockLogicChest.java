// Stand-in for the host game: a chest, a plain block that a player can pick up and carry.
package net.minecraft.core.block;

import net.minecraft.core.block.material.Materials;
import net.minecraft.core.world.ICarrySource;

public class BlockLogicChest extends BlockLogic implements ICarrySource {
	public BlockLogicChest(Block<?> block) {
		super(block, Materials.WOOD);
	}

	@Override
	public boolean isCubeShaped() { return false; }
}

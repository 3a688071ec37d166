package net.minecraft.core.block.piston;

import net.minecraft.core.block.Block;
import net.minecraft.core.block.BlockLogic;
import net.minecraft.core.block.material.Materials;

// SKELETON
public class BlockLogicPistonMoving extends BlockLogic {
	public BlockLogicPistonMoving(Block<?> block) {
		super(block, Materials.PISTON);
	}
}

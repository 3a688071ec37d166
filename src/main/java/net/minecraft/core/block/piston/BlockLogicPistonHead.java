package net.minecraft.core.block.piston;

import net.minecraft.core.block.Block;
import net.minecraft.core.block.BlockLogic;
import net.minecraft.core.block.material.Materials;

// SKELETON
public class BlockLogicPistonHead extends BlockLogic {
	public final double headThickness;

	public BlockLogicPistonHead(Block<?> block, double headThickness) {
		super(block, Materials.PISTON);
		this.headThickness = headThickness;
	}
}

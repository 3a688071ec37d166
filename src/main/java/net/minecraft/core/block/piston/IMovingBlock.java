package net.minecraft.core.block.piston;

import net.minecraft.core.block.Block;

// SKELETON
public interface IMovingBlock {
	void setBlockType(Block<?> block);
}

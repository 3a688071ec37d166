package net.minecraft.core.block.piston;

import net.minecraft.core.block.Block;

import org.jetbrains.annotations.NotNull;

/**
 * What a moving block's logic may change while it moves: the block set down when the move ends.
 */
public interface IMovingBlock {
	void setBlockType(@NotNull Block<?> block);
}

/*
 * Block logic for a cell whose block is in mid-move. The cell is not a full cube, gives a piston
 * push reaction of 2 and drops nothing when broken. Neighbour changes go to the carried block's
 * logic, together with the block's line and its index in that line.
 */
package net.minecraft.core.block.piston;

import net.minecraft.core.block.Block;
import net.minecraft.core.block.BlockLogic;
import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.block.material.Materials;
import net.minecraft.core.enums.EnumDropCause;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePosc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A cell whose block is moving; the TileEntityMovingPistonBlock there carries the block.
 */
public class BlockLogicPistonMoving extends BlockLogic {
	public BlockLogicPistonMoving(@NotNull final Block<?> block) {
		super(block, Materials.PISTON);
	}

	@Override
	public boolean isCubeShaped() {
		return false;
	}

	@Override
	public int getPistonPushReaction(@NotNull final World world, @NotNull final TilePosc tilePos) {
		return 2;
	}

	@Override
	public ItemStack[] getBreakResult(@NotNull final World world, @NotNull final EnumDropCause dropCause,
		final int data, @Nullable final TileEntity tileEntity) {
		return null;
	}

	/** Passes the change to the carried block while it moves in a line. */
	@Override
	public void onNeighborChanged(@NotNull final World world, @NotNull final TilePosc tilePos,
		@NotNull final Block<?> block) {
		// A tile not placed by MovingLine.move, or one whose finalTick already ran, has a null
		// line, so the change stops here and never reaches onMovingNeighborChanged.
		if (world.getTileEntity(tilePos) instanceof final TileEntityMovingPistonBlock moving
			&& moving.line != null) {
			moving.getBlockType().getLogic().onMovingNeighborChanged(world, tilePos, moving,
				moving.indexInLine, moving.line, block);
		}
	}
}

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
 * The head of an extended piston; its data holds the facing and type of its base.
 */
public class BlockLogicPistonHead extends BlockLogic {
	/** How far the head reaches into the base's cell, which the extended base loses. */
	public final double headThickness;

	public BlockLogicPistonHead(@NotNull final Block<?> block, final double headThickness) {
		super(block, Materials.PISTON);
		block.withHardness(0.5F);
		this.headThickness = headThickness;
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
}

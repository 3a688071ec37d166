package net.minecraft.core.block.piston;

import net.minecraft.core.block.Block;
import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.util.helper.Direction;

// SKELETON
public class TileEntityMovingPistonBlock extends TileEntity {
	public boolean isExtending;
	public boolean isSourcePiston;
	public Direction direction;

	public TileEntityMovingPistonBlock(PistonCommon.MovingType type, Block<?> block, int data, TileEntity carried, Direction direction) {
		this.direction = direction;
	}

	public void finalTick() {}
}

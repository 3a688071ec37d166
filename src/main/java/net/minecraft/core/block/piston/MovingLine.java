package net.minecraft.core.block.piston;

import net.minecraft.core.block.Block;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.pos.TilePosc;

// SKELETON
public class MovingLine {
	public MovingLine(int length, World world, Direction dir, TilePosc start, boolean push) {}
	public void init(TilePos query) {}
	public void computeSignalMask() {}
	public void move(TilePos query) {}
	public void notify(TilePos query1, TilePos query2) {}
	public boolean hasNeighborSignal(int index) { return false; }
	public void notifyBlocksOfNeighborChange(int index, Block<?> block) {}
}

// Stand-in for the host game: a block falling or flying as an entity.
package net.minecraft.core.entity;

import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.block.motion.CarriedBlock;
import net.minecraft.core.world.World;

public class EntityFallingBlock extends Entity {
	public final CarriedBlock carriedBlock;
	public boolean hasRemovedBlock = false;

	public EntityFallingBlock(World world, double x, double y, double z, int blockId, int data, TileEntity tileEntity) {
		super(world);
		setPos(x, y, z);
		this.carriedBlock = new CarriedBlock(blockId, data, tileEntity);
	}

	@Override
	public String toString() {
		return super.toString() + "(" + carriedBlock + ")";
	}
}

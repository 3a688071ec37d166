// Stand-in for the host game: a block that gives support on its faces and needs it below.
package net.minecraft.core.block.support;

import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePosc;

public interface ISupportable {
	ISupport getSupportConstraint(World world, TilePosc tilePos, Side side);
}

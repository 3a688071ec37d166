// Stand-in for the host game: fluid blocks (data 0 is a source, above 0 a flowing level).
package net.minecraft.core.block;

import net.minecraft.core.block.material.Material;
import net.minecraft.core.sound.SoundCategory;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePosc;

public class BlockLogicFluid extends BlockLogic {
	/** The flowing block this one is the still form of; null for a flowing block. */
	public final Block<?> flowingBlock;

	public BlockLogicFluid(Block<?> block, Material material, Block<?> flowingBlock) {
		super(block, material);
		this.flowingBlock = flowingBlock;
	}

	/** Lava meeting the world: smoke and a fizz. */
	public static void fizz(World world, TilePosc tilePos) {
		world.playSoundEffect(null, SoundCategory.WORLD_SOUNDS, tilePos.x() + 0.5, tilePos.y() + 0.5, tilePos.z() + 0.5, "random.fizz", 0.5F, 2.6F);
		System.out.println("fizz " + tilePos.x() + " " + tilePos.y() + " " + tilePos.z());
	}

	public static boolean isStillEquivalentToFlowing(Block<?> flowing, Block<?> other) {
		return other.getLogic() instanceof BlockLogicFluid fluid && fluid.flowingBlock == flowing;
	}
}

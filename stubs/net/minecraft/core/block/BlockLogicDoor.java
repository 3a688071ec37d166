// Stand-in for the host game: the door's behaviour (only its type is read here).
package net.minecraft.core.block;

import net.minecraft.core.block.material.Material;

public class BlockLogicDoor extends BlockLogic {
	public BlockLogicDoor(Block<?> block, Material material) {
		super(block, material);
	}
}

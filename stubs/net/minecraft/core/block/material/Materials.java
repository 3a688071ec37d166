// Stand-in for the host game: the block materials the blocks use.
package net.minecraft.core.block.material;

/**
 * Only air, water and lava are replaceable; the other materials are not.
 */
public class Materials {
	public static final Material AIR = new Material("air", true);
	public static final Material STONE = new Material("stone", false);
	public static final Material WOOD = new Material("wood", false);
	public static final Material DIRT = new Material("dirt", false);
	public static final Material GLASS = new Material("glass", false);
	public static final Material LEAVES = new Material("leaves", false);
	public static final Material METAL = new Material("metal", false);
	public static final Material PISTON = new Material("piston", false);
	public static final Material WATER = new Material("water", true);
	public static final Material LAVA = new Material("lava", true);
}

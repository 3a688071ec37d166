// Stand-in for the host game: a dimension of the world.
package net.minecraft.core.world;

public class Dimension {
	public static final Dimension OVERWORLD = new Dimension(0);
	public static final Dimension NETHER = new Dimension(-1);
	public final int id;

	private Dimension(int id) {
		this.id = id;
	}
}

// Stand-in for the host game: a block material.
package net.minecraft.core.block.material;

public class Material {
	public final String name;
	public final boolean replaceable;

	public Material(String name, boolean replaceable) {
		this.name = name;
		this.replaceable = replaceable;
	}
}

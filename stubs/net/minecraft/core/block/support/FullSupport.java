// Stand-in for the host game: a face that supports fully.
package net.minecraft.core.block.support;

public final class FullSupport implements ISupport {
	public static final FullSupport INSTANCE = new FullSupport();

	@Override
	public String toString() {
		return "full";
	}
}

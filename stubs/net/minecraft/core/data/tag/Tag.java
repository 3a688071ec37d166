// Stand-in for the host game: a named tag that blocks, items or world types carry.
package net.minecraft.core.data.tag;

public final class Tag<T> {
	public final String name;

	private Tag(String name) {
		this.name = name;
	}

	public static <T> Tag<T> of(String name) {
		return new Tag<>(name);
	}

	@Override
	public String toString() {
		return name;
	}
}

// Stand-in for the host game: a face that supports only a part (a centred square, shifted one way).
package net.minecraft.core.block.support;

public final class PartialSupport implements ISupport {
	public static final PartialSupport INSTANCE = new PartialSupport("partial");
	private final String shape;

	private PartialSupport(String shape) {
		this.shape = shape;
	}

	public PartialSupport center() { return new PartialSupport("partial center"); }
	public PartialSupport up() { return new PartialSupport(shape + " up"); }
	public PartialSupport down() { return new PartialSupport(shape + " down"); }
	public PartialSupport left() { return new PartialSupport(shape + " left"); }
	public PartialSupport right() { return new PartialSupport(shape + " right"); }

	@Override
	public String toString() {
		return shape;
	}
}

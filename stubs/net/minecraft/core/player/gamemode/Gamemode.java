// Stand-in for the host game: a gamemode and what it allows.
package net.minecraft.core.player.gamemode;

public class Gamemode {
	public final String name;
	private final boolean consumesBlocks;

	public Gamemode(String name, boolean consumesBlocks) {
		this.name = name;
		this.consumesBlocks = consumesBlocks;
	}

	public boolean canInteract() { return true; }
	public boolean hasBlockBreakingAnimation() { return consumesBlocks; }
	public boolean hasBlockConsumption() { return consumesBlocks; }

	@Override
	public String toString() {
		return name;
	}
}

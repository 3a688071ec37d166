package net.minecraft.core;

/**
 * The release line a build belongs to.
 */
public enum BuildChannel {
	NIGHTLY
}

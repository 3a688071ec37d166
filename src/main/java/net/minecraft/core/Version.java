package net.minecraft.core;

/**
 * Gives software implementations a common place to precisely describe its own version.
 */
public final class Version {
	public static final String VERSION = "2026-05-30";
	public static final int ASSET_PACK_FORMAT = 4;
	public static final BuildChannel BUILD_CHANNEL = BuildChannel.NIGHTLY;
	/**
	 * Multiplayer protocol number, kept separately from the asset pack format.
	 */
	public static final int MP_PROTOCOL_VERSION = 65312;
}

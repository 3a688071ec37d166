// Stand-in for the host game: global switches; the version is the project's own.
package net.minecraft.core;

public class Global {
	public static final String VERSION = Version.VERSION;
	public static boolean isServer = false;
}

// Stand-in for the host game: the signed-in user (no sign-in here, just a name).
package net.minecraft.client;

public class Session {
	public final String username;

	public Session(String username) {
		this.username = username;
	}
}

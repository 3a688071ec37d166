// Stand-in for the host game: the client log. It keeps every message, like a console, and hands
// each one to the callbacks; a callback added later first gets the messages kept so far.
package net.minecraft.client.console;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public class LogMessageReceiver {
	private static final List<Consumer<LogMessage>> callbacks = new ArrayList<>();
	private static final List<LogMessage> history = new ArrayList<>();

	public static void addCallback(@NotNull Consumer<LogMessage> callback) {
		history.forEach(callback);
		callbacks.add(callback);
	}

	public static void receive(@NotNull LogMessage message) {
		history.add(message);
		for (Consumer<LogMessage> callback : callbacks) callback.accept(message);
	}
}

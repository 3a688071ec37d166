// Stand-in for the host game: one message of the client log.
package net.minecraft.client.console;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LogMessage {
	public enum Level { ERROR, WARN, INFO, DEBUG, TRACE }

	@Nullable
	private final Level level;
	@NotNull
	private final String message;

	public LogMessage(@Nullable Level level, @NotNull String message) {
		this.level = level;
		this.message = message;
	}

	@NotNull
	public String getMessage() {
		return message;
	}

	@Nullable
	public Level getLevel() {
		return level;
	}
}

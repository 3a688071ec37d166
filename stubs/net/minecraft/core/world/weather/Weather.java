// Stand-in for the host game: a kind of weather (name only).
package net.minecraft.core.world.weather;

import org.jetbrains.annotations.NotNull;

public class Weather {
	@NotNull
	private final String languageKey;

	public Weather(@NotNull String languageKey) {
		this.languageKey = languageKey;
	}

	@NotNull
	public String getNameLanguageKey() {
		return languageKey;
	}
}

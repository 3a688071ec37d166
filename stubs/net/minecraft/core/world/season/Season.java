// Stand-in for the host game: a season (name only).
package net.minecraft.core.world.season;

import net.minecraft.core.lang.I18n;

import org.jetbrains.annotations.NotNull;

public class Season {
	@NotNull
	public final String languageKey;

	public Season(@NotNull String languageKey) {
		this.languageKey = languageKey;
	}

	@NotNull
	public String getTranslatedName() {
		return I18n.getInstance().translateKey(languageKey);
	}
}

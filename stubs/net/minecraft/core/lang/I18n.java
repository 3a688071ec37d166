// Stand-in for the host game: translations, from the small language file /lang/en_US.lang
// (key=value lines); a missing key translates to itself.
package net.minecraft.core.lang;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class I18n {
	private static final I18n INSTANCE = new I18n();
	private final Properties entries = new Properties();

	private I18n() {
		try (InputStream in = I18n.class.getResourceAsStream("/lang/en_US.lang")) {
			if (in != null) entries.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@NotNull
	public static I18n getInstance() {
		return INSTANCE;
	}

	@NotNull
	public String translateKey(@NotNull String key) {
		return entries.getProperty(key, key);
	}
}

// Stand-in for the host game: a "namespace:value" identifier.
package net.minecraft.core.util.collection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.util.HardIllegalArgumentException;

public record NamespaceID(String namespace, String value) {
	private static final Map<String, NamespaceID> POOL = new ConcurrentHashMap<>();

	/** Parses "namespace:value"; both parts must be non-empty lower-case names. */
	public static NamespaceID fromPool(String text) {
		NamespaceID id = POOL.get(text);
		if (id != null) return id;
		int colon = text.indexOf(':');
		if (colon <= 0 || colon == text.length() - 1 || !text.matches("[a-z0-9_.-]+:[a-z0-9_./-]+")) {
			throw new HardIllegalArgumentException("Not a namespace id: '" + text + "'");
		}
		id = new NamespaceID(text.substring(0, colon), text.substring(colon + 1));
		POOL.put(text, id);
		return id;
	}

	@Override
	public String toString() {
		return namespace + ":" + value;
	}
}

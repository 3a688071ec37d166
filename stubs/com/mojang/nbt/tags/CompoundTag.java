// Stand-in for the host game's NBT library: a named map of values.
package com.mojang.nbt.tags;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
	/**
	 * Values are stored here as plain Java objects, unlike the NBT library's compound tag, whose
	 * map holds tag objects.
	 */
	private final Map<String, Object> values = new LinkedHashMap<>();

	public Map<String, Object> getValue() {
		return values;
	}

	public boolean containsKey(String key) {
		return values.containsKey(key);
	}

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public int getIntegerOrDefault(String key, int def) {
		return values.get(key) instanceof Integer i ? i : def;
	}

	public String getString(String key) {
		return values.get(key) instanceof String s ? s : "";
	}

	public CompoundTag copy() {
		CompoundTag tag = new CompoundTag();
		tag.values.putAll(values);
		return tag;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CompoundTag t && t.values.equals(values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}

// Stand-in for LWJGL's keyboard device: key state that the example sets.
package org.lwjgl.input;

import java.util.HashSet;
import java.util.Set;

public class Keyboard {
	public static final int KEY_LSHIFT = 42, KEY_RSHIFT = 54, KEY_LCONTROL = 29, KEY_RCONTROL = 157,
		KEY_LMENU = 56, KEY_RMENU = 184, KEY_SPACE = 57;
	private static final Set<Integer> down = new HashSet<>();

	public static boolean isKeyDown(int key) {
		return down.contains(key);
	}

	public static void setKeyDown(int key, boolean isDown) {
		if (isDown) down.add(key);
		else down.remove(key);
	}

	/** The key code for a name such as lshift, rcontrol, lmenu or space; -1 when unknown. */
	public static int getKeyIndex(String name) {
		return switch (name.toLowerCase()) {
			case "lshift" -> KEY_LSHIFT;
			case "rshift" -> KEY_RSHIFT;
			case "lcontrol" -> KEY_LCONTROL;
			case "rcontrol" -> KEY_RCONTROL;
			case "lmenu" -> KEY_LMENU;
			case "rmenu" -> KEY_RMENU;
			case "space" -> KEY_SPACE;
			default -> -1;
		};
	}
}

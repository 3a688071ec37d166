// Stand-in for the host game: the exception thrown on unparsable identifiers.
package net.minecraft.core.util;

public class HardIllegalArgumentException extends IllegalArgumentException {
	public HardIllegalArgumentException(String message) {
		super(message);
	}
}

// Stand-in for the host game: small number helpers.
package net.minecraft.core.util.helper;

public class Utils {
	/** Rounds down to one decimal: 372.853 gives 372.8. */
	public static double floor10(double value) {
		return Math.floor(value * 10.0) / 10.0;
	}
}

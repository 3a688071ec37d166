// Stand-in for the host game: maths helpers.
package net.minecraft.core.util.helper;

public final class MathHelper {
    private MathHelper() {
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }
}

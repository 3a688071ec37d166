// Stand-in for the host game: the GL driver (LWJGL GL41). It only records the uniform values set.
package org.lwjgl.opengl;

import java.util.HashMap;
import java.util.Map;

public final class GL41 {
    /** Last value set per uniform location by glUniform1f. */
    public static final Map<Integer, Float> UNIFORM_1F = new HashMap<>();

    private GL41() {
    }

    public static void glUniform1f(int location, float v0) {
        UNIFORM_1F.put(location, v0);
    }
}

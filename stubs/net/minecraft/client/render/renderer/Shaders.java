// Stand-in for the host game: the shader programs and their uniform locations.
package net.minecraft.client.render.renderer;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Unknown uniform names take the next number from a counter all shaders share.
 */
public final class Shaders {
    private static int nextLocation = 1;
    public static final Shader FONT = new Shader("font");

    private Shaders() {
    }

    public static final class Shader {
        public final String name;
        private final Map<String, Integer> uniforms = new HashMap<>();

        private Shader(@NotNull String name) {
            this.name = name;
        }

        public void bind() {
            GLRenderer.boundShader = this;
        }

        public int getUniform(@NotNull String uniform) {
            return this.uniforms.computeIfAbsent(uniform, u -> nextLocation++);
        }
    }
}

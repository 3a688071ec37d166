// Stand-in for the host game: the texture registry (one IconCoordinate per texture name).
package net.minecraft.client.render.texture.stitcher;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class TextureRegistry {
    private static final Map<String, IconCoordinate> TEXTURES = new HashMap<>();

    private TextureRegistry() {
    }

    public static @NotNull IconCoordinate getTexture(@NotNull String name) {
        return TEXTURES.computeIfAbsent(name, IconCoordinate::new);
    }
}

// Stand-in for the host game: a texture's place in the stitched atlas; here only its name.
package net.minecraft.client.render.texture.stitcher;

import org.jetbrains.annotations.NotNull;

public class IconCoordinate {
    /** "namespace:path". */
    public final String name;

    public IconCoordinate(@NotNull String name) {
        this.name = name;
    }

    /** The name without its namespace, as drawing prints it. */
    @Override
    public String toString() {
        return this.name.substring(this.name.indexOf(':') + 1);
    }
}

// Stand-in for the host game: the item lighting of the renderer.
package net.minecraft.client.render;

public final class Lighting {
    public static boolean inventoryLight = false;

    private Lighting() {
    }

    public static void enableInventoryLight() {
        inventoryLight = true;
    }

    public static void disable() {
        inventoryLight = false;
    }
}

// Stand-in for the host game: the scissor (clip rectangle) of the GUI renderer; prints each change.
package net.minecraft.client.render;

public final class Scissor {
    private Scissor() {
    }

    public static void enable(int x, int y, int width, int height) {
        System.out.println("scissor " + x + " " + y + " " + width + " " + height);
    }

    public static void disable() {
        System.out.println("scissor off");
    }
}

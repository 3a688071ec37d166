// Stand-in for the host game: the GL capabilities GLRenderer switches.
package net.minecraft.client.render.renderer;

public enum State {
    BLEND, DEPTH_TEST
}

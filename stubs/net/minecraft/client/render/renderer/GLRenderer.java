// Stand-in for the host game: the GL renderer (model matrix stack, GL state, colour, shaders).
package net.minecraft.client.render.renderer;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumSet;
import java.util.Set;

import net.minecraft.client.render.tessellator.Tessellator;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class GLRenderer {
    private static final Deque<Matrix4f> FRAMES = new ArrayDeque<>();
    private static final Set<State> STATES = EnumSet.noneOf(State.class);
    private static final Tessellator TESSELLATOR = new Tessellator();
    private static Matrix4f model = new Matrix4f();
    public static final float[] COLOR = {1.0f, 1.0f, 1.0f, 1.0f};
    public static BlendFactor blendSrc, blendDst;
    public static Shaders.Shader boundShader, globalShader;

    private GLRenderer() {
    }

    public static @NotNull Matrix4f modelM4f() {
        return model;
    }

    public static void pushFrame() {
        FRAMES.push(new Matrix4f(model));
    }

    public static void popFrame() {
        model = FRAMES.pop();
    }

    /**
     * This stub only records the state in a set and makes no OpenGL call, unlike the real
     * renderer, which switches the GL capability.
     */
    public static void enableState(@NotNull State state) {
        STATES.add(state);
    }

    public static void disableState(@NotNull State state) {
        STATES.remove(state);
    }

    public static void setBlendFunc(@NotNull BlendFactor src, @NotNull BlendFactor dst) {
        blendSrc = src;
        blendDst = dst;
    }

    /**
     * The colour is only stored in COLOR; this stub sends nothing to OpenGL.
     */
    public static void setColor4f(float r, float g, float b, float a) {
        COLOR[0] = r;
        COLOR[1] = g;
        COLOR[2] = b;
        COLOR[3] = a;
    }

    public static void globalSetUniforms(@NotNull Shaders.Shader shader) {
        globalShader = shader;
    }

    public static @NotNull Tessellator getTessellator() {
        return TESSELLATOR;
    }

    /**
     * "X Y": the point after the current model matrix, rounded to two decimals.
     */
    public static @NotNull String toScreen(double x, double y) {
        Vector3f p = model.transformPosition(new Vector3f((float) x, (float) y, 0.0f));
        return num(p.x) + " " + num(p.y);
    }

    private static String num(float v) {
        double r = Math.round(v * 100.0) / 100.0;
        return r == (long) r ? Long.toString((long) r) : Double.toString(r);
    }
}

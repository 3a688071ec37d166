// Stand-in for the host game: the general-purpose tessellator (vertex batch) that GLRenderer hands
// to models. It draws nothing itself here.
package net.minecraft.client.render.tessellator;

public class Tessellator {
}

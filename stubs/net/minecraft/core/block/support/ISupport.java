// Stand-in for the host game: how much of a face supports what stands on it.
package net.minecraft.core.block.support;

public interface ISupport {
}

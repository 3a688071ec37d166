// Stand-in for the host game: a tile entity or entity that can carry a rider.
package net.minecraft.core.world;

import net.minecraft.core.entity.Entity;

public interface IVehicle {
	Entity ejectRider();
}

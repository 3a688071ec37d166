// Stand-in for the host game: an entity in the world (position, velocity, health, riding).
package net.minecraft.core.entity;

import net.minecraft.core.entity.player.Player;
import net.minecraft.core.world.World;

public class Entity {
	private static int nextId = 1;
	public final int id = nextId++;
	public World world;
	public double x, y, z;
	public double xd, yd, zd;
	public boolean noPhysics = false;
	public Entity vehicle;

	public Entity(World world) {
		this.world = world;
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void fling(double vx, double vy, double vz, double scale) {
		xd += vx * scale;
		yd += vy * scale;
		zd += vz * scale;
		System.out.println("fling " + this + " " + xd + " " + yd + " " + zd);
	}

	public void startRiding(Entity vehicle) {
		this.vehicle = vehicle;
	}

	/** Right click by a player; false when the entity does nothing with it. */
	public boolean interact(Player player) {
		return false;
	}

	public void tick() {}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "#" + id;
	}
}

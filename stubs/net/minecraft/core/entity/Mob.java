// Stand-in for the host game: a living entity (health, sneaking, where it looks).
package net.minecraft.core.entity;

import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.world.World;

public class Mob extends Entity {
	protected int health = 20;
	public boolean sneaking = false;
	public Direction facing = Direction.NORTH;

	public Mob(World world) {
		super(world);
	}

	public boolean isSneaking() { return sneaking; }
	public int getHealth() { return health; }
	public int getMaxHealth() { return 20; }
	public void setHealth(int health) { this.health = health; }

	/** Where the mob looks; Direction.getLockable reads it. */
	public Direction getLockedFacing() {
		return facing;
	}

	public void hurt(Entity attacker, int damage) {
		health -= damage;
		System.out.println("hurt " + this + " by " + damage + " health=" + health);
	}
}

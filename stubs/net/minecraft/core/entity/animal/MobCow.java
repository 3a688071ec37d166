// Stand-in for the host game: a cow, which milks into a held bucket.
package net.minecraft.core.entity.animal;

import net.minecraft.core.entity.Mob;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.item.ItemBucket;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.world.World;

public class MobCow extends Mob {
	public MobCow(World world) {
		super(world);
	}

	@Override
	public boolean interact(Player player) {
		ItemStack held = player.getHeldItem();
		if (held == null || !(held.getItem() instanceof ItemBucket)) return false;
		ItemBucket.useBucket(held, player, world, ItemBucket.STATE_MILK);
		return true;
	}
}

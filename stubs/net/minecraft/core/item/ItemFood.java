// Stand-in for the host game: food items, which heal when eaten.
package net.minecraft.core.item;

import net.minecraft.core.entity.player.Player;
import net.minecraft.core.world.World;

public class ItemFood extends Item {
	protected final int healAmount;
	protected final int ticksPerHeal;

	public ItemFood(String name, String namespaceId, int id, int healAmount, int ticksPerHeal, boolean favouriteFood, int maxStackSize) {
		super(name, namespaceId, id);
		this.healAmount = healAmount;
		this.ticksPerHeal = ticksPerHeal;
		this.maxStackSize = maxStackSize;
	}

	public int getHealAmount(ItemStack itemStack) { return healAmount; }
	public int getTicksPerHeal(ItemStack itemStack) { return ticksPerHeal; }

	@Override
	public ItemStack onUse(ItemStack itemStack, World world, Player player) {
		if (player.getHealth() < player.getMaxHealth()) {
			player.eatFood(itemStack);
			itemStack.stackSize--;
		}
		return itemStack;
	}
}

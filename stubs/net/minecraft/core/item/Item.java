// Stand-in for the host game: an item type and the hooks the host calls on it.
package net.minecraft.core.item;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.block.Block;
import net.minecraft.core.block.entity.TileEntityActivator;
import net.minecraft.core.data.tag.Tag;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.Mob;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePosc;

/**
 * Constructing an item stores it in itemsList at its id, so ids must be below 1024, and a reused
 * id overwrites the earlier item. By default, uses on blocks and entities return false and onUse
 * returns its stack unchanged.
 */
public class Item {
	public static final Item[] itemsList = new Item[1024];
	protected static Random itemRand = new Random();
	public final int id;
	public final String name;
	public final String namespaceId;
	protected int maxStackSize = 64;
	private final Set<Tag<Item>> tags = new HashSet<>();

	public Item(String name, String namespaceId, int id) {
		this.name = name;
		this.namespaceId = namespaceId;
		this.id = id;
		itemsList[id] = this;
	}

	@SafeVarargs
	public final Item withTags(Tag<Item>... tags) {
		this.tags.addAll(Set.of(tags));
		return this;
	}

	public boolean hasTag(Tag<Item> tag) { return tags.contains(tag); }
	public String getKey() { return "item." + name; }
	public String getLanguageKey(ItemStack itemStack) { return getKey(); }
	public int getItemStackLimit(ItemStack itemStack) { return maxStackSize; }
	public boolean interactsWithFluid(ItemStack selfStack) { return false; }
	public boolean interactsWithEntity(ItemStack selfStack, Entity entity) { return true; }
	public boolean useOnEntity(ItemStack selfStack, Player player, Mob mob) { return false; }
	public boolean onUseOnBlock(ItemStack selfStack, World world, Player player, TilePosc tilePos, Side side, double xHit, double yHit) { return false; }
	public ItemStack onUse(ItemStack itemStack, World world, Player player) { return itemStack; }
	public boolean beforeBlockDestroyed(ItemStack itemStack, World world, Player player, Block<?> block, TilePosc tilePos, Side side) { return true; }

	public void onUseByActivator(ItemStack selfStack, World world, TileEntityActivator activator, Random random, TilePosc blockPos, Direction direction, double offX, double offY, double offZ) {
	}

	@Override
	public String toString() {
		return name;
	}
}

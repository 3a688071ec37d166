// Stand-in for the host game: the player (inventory, gamemode, sleeping, carrying, menus, health).
package net.minecraft.core.entity.player;

import net.minecraft.core.block.BlockLogicBed;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.Mob;
import net.minecraft.core.enums.ArtType;
import net.minecraft.core.enums.EnumSleepStatus;
import net.minecraft.core.item.ItemFood;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.lang.I18n;
import net.minecraft.core.player.gamemode.Gamemode;
import net.minecraft.core.player.gamemode.Gamemodes;
import net.minecraft.core.player.inventory.container.ContainerInventory;
import net.minecraft.core.player.inventory.menu.Menu;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.ICarriable;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;

public class Player extends Mob {
	public final ContainerInventory inventory = new ContainerInventory();
	public final Menu inventoryMenu = new Menu(inventory);
	public Menu containerMenu = inventoryMenu;
	public Direction rotationLock;
	public TilePos bedTilePos;
	private boolean sleeping;
	private Gamemode gamemode = Gamemodes.SURVIVAL;
	private ICarriable heldObject;
	private ArtType selectedArt;

	public Player(World world) {
		super(world);
	}

	public ItemStack getHeldItem() { return inventory.getCurrentItem(); }
	public ItemStack getCurrentEquippedItem() { return inventory.getCurrentItem(); }
	public Gamemode getGamemode() { return gamemode; }
	public void setGamemode(Gamemode gamemode) { this.gamemode = gamemode; }
	public ICarriable getHeldObject() { return heldObject; }
	public void setHeldObject(ICarriable heldObject) { this.heldObject = heldObject; }
	public ArtType getSelectedArt() { return selectedArt; }
	public void setSelectedArt(ArtType art) { selectedArt = art; }
	public boolean isPlayerSleeping() { return sleeping; }

	@Override
	public Direction getLockedFacing() {
		return rotationLock != null ? rotationLock : facing;
	}

	/** The direction the player places toward: where they look. */
	public Direction getPlacementDirection(Side side) {
		return getLockedFacing();
	}

	/**
	 * Always succeeds here, at any time of day and with no check on the bed, whereas the game
	 * refuses to let a player sleep in the daytime.
	 */
	public EnumSleepStatus sleepInBedAt(int x, int y, int z) {
		sleeping = true;
		bedTilePos = new TilePos(x, y, z);
		setPos(x + 0.5, y + 0.5625, z + 0.5);
		System.out.println("sleep " + x + " " + y + " " + z);
		return EnumSleepStatus.OK;
	}

	/** Wakes up and stands at the nearest free spot beside the bed, if there is one. */
	public void respawn() {
		sleeping = false;
		TilePos spot = bedTilePos == null ? null : BlockLogicBed.getNearestEmptyTilePos(world, bedTilePos, 0);
		if (spot != null) setPos(spot.x + 0.5, spot.y, spot.z + 0.5);
		System.out.println("respawn at " + (spot == null ? "spawn" : spot));
	}

	public void sendMessageTranslated(String key) {
		System.out.println("message " + I18n.getInstance().translateKey(key));
	}

	public void addStat(String stat, int amount) {
		System.out.println("stat " + stat + " +" + amount);
	}

	public void eatFood(ItemStack stack) {
		int heal = stack.getItem() instanceof ItemFood food ? food.getHealAmount(stack) : 0;
		health = Math.min(getMaxHealth(), health + heal);
		System.out.println("eat " + stack.getItem().getLanguageKey(stack) + " health=" + health);
	}

	/**
	 * This is empty here; in the game it starts the arm-swing animation.
	 */
	public void swingItem() {}

	/** The held item acts on the entity first; if it does nothing, the entity reacts to the click. */
	public boolean useCurrentItemOnEntity(Entity entity) {
		ItemStack stack = getHeldItem();
		if (stack != null && entity instanceof Mob mob && stack.getItem().interactsWithEntity(stack, entity)
			&& stack.getItem().useOnEntity(stack, this, mob)) {
			return true;
		}
		return entity.interact(this);
	}

	/**
	 * This always deals 1 damage here, whatever is held, whereas the game takes the damage from
	 * the held item.
	 */
	public void attackTargetEntityWithCurrentItem(Entity entity) {
		if (entity instanceof Mob mob) mob.hurt(this, 1);
	}
}

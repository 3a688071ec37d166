/*
 * Runs a console harness over a client with a local player controller and one world. Each line
 * from standard input loses any trailing " # comment" and is echoed. It is split on whitespace
 * into the field a, then dispatched by run on its first token. The helpers num, pos, entity, hold
 * and hudSize read their arguments from a by index, so a must be set before run is called.
 * Argument errors print as "bad input" and reading goes on; screen keeps an open inventory screen
 * from one command to the next.
 */
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.console.LogMessage;
import net.minecraft.client.console.LogMessageReceiver;
import net.minecraft.client.option.GameSettings;
import net.minecraft.client.player.controller.PlayerControllerLocal;
import net.minecraft.client.render.font.FontRenderer;
import net.minecraft.client.render.font.FontRendererDefault;
import net.minecraft.core.block.Block;
import net.minecraft.core.block.Blocks;
import net.minecraft.core.block.IPainted;
import net.minecraft.core.block.entity.TileEntityActivator;
import net.minecraft.core.block.support.ISupportable;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.animal.MobCow;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.enums.ArtType;
import net.minecraft.core.item.Item;
import net.minecraft.core.item.ItemBlock;
import net.minecraft.core.item.ItemBucket;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.item.Items;
import net.minecraft.core.lang.I18n;
import net.minecraft.core.player.gamemode.Gamemodes;
import net.minecraft.core.util.collection.NamespaceID;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.DyeColor;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.type.WorldType;
import org.joml.primitives.AABBdc;

/**
 * The start: builds the client and does, for each command read from standard input, what the
 * game does when a player acts (see the README for the commands).
 */
public class Main {
	private final Minecraft mc = new Minecraft();
	private final World world = new World();
	private final Player player;
	/**
	 * Tokens of the command being run, with index 0 the command name; main replaces it before each
	 * run call.
	 */
	private String[] a;
	/**
	 * Kept between commands, so a "hud" or "preview" without sizes reuses the last ones given.
	 */
	private int hudWidth = 427, hudHeight = 240;
	/**
	 * Null until "screen" opens one; "close" sets it back to null, and close, mouse and move
	 * refuse to run without it.
	 */
	private net.minecraft.client.gui.container.ScreenInventory screen;

	/**
	 * The controller is installed before createPlayer because the player is made by it. The cast
	 * to PlayerLocal fails at runtime if createPlayer returns another Player type. The font is
	 * initialised here because "text" uses it directly.
	 */
	private Main() {
		mc.currentWorld = world;
		mc.playerController = new PlayerControllerLocal(mc);
		player = mc.playerController.createPlayer(world);
		mc.thePlayer = (net.minecraft.client.entity.player.PlayerLocal) player;
		// Centres the player on block (0, 0) in x and z, at height 64.
		player.setPos(0.5, 64.0, 0.5);
		world.players.add(player);
		FontRendererDefault font = new FontRendererDefault();
		font.init();
		mc.font = font;
	}

	public static void main(String[] args) throws Exception {
		Main main = new Main();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			// The regex needs whitespace before '#', so "tick 5 # wait" becomes "tick 5", while a
			// line starting with '#' is left intact and skipped by the next check.
			line = line.replaceFirst("\\s+#.*", "").strip();
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			main.a = line.split("\\s+");
			try {
				// NumberFormatException and enum valueOf failures are IllegalArgumentExceptions,
				// and a missing token such as a[4] is an IndexOutOfBoundsException, so both report
				// without stopping the loop; any other exception ends main.
				main.run(line);
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				System.out.println("bad input: " + (e.getMessage() == null ? e.toString() : e.getMessage()));
			}
		}
	}

	/**
	 * The message names the token before the bad one. For "block 1 2", num(3) has min(3, 3) - 1 =
	 * 2, giving "after '2'"; for "tick x", num(1) gives "after 'tick'".
	 */
	private int num(int i) {
		try {
			return Integer.parseInt(a[i]);
		} catch (NumberFormatException | IndexOutOfBoundsException e) {
			throw new IllegalArgumentException("a number is missing after '" + a[Math.min(i, a.length) - 1] + "'");
		}
	}

	/**
	 * Reads three consecutive tokens as x, y and z, so pos(1) uses a[1..3] and the next argument
	 * is at index 4.
	 */
	private TilePos pos(int i) {
		return new TilePos(num(i), num(i + 1), num(i + 2));
	}

	private Block<?> block(String name) {
		Block<?> block = Blocks.byName(name);
		if (block == null) throw new IllegalArgumentException("unknown block '" + name + "'");
		return block;
	}

	/**
	 * Linear search by id, which is the number printed by the "entity" command.
	 */
	private Entity entity(int i) {
		int id = num(i);
		for (Entity e : world.entities) if (e.id == id) return e;
		throw new IllegalArgumentException("no entity " + id);
	}

	/**
	 * Writes into the selected hotbar slot; null empties it.
	 */
	private void setHeld(ItemStack stack) {
		player.inventory.setItem(player.inventory.getCurrentSlot(), stack);
	}

	private void run(String line) {
		switch (a[0]) {
			// Block data defaults to 0 when there is no sixth token.
			case "block" -> world.setBlockTypeDataNotify(pos(1), block(a[4]), a.length > 5 ? num(5) : 0);
			case "show" -> {
				TilePos p = pos(1);
				System.out.println(p + " " + world.getBlockType(p) + " data=" + world.getBlockData(p)
					+ (world.getTileEntity(p) != null ? " tile=" + world.getTileEntity(p) : ""));
			}
			case "tick" -> {
				// Defaults to one tick; a count of 0 or less runs none.
				for (int i = a.length > 1 ? num(1) : 1; i > 0; i--) mc.tick();
			}
			// Any name other than "nether" selects the overworld; the same either-or rule applies
			// to mode, sneak and lock below.
			case "world" -> world.setWorldType(a[1].equals("nether") ? WorldType.NETHER : WorldType.OVERWORLD);
			case "entity" -> {
				if (!a[1].equals("cow")) throw new IllegalArgumentException("unknown entity '" + a[1] + "'");
				MobCow cow = new MobCow(world);
				cow.setPos(num(2) + 0.5, num(3), num(4) + 0.5);
				world.entityJoinedWorld(cow);
				// Prints the id that "useon" and "attack" later look up.
				System.out.println("entity " + cow.id);
			}
			case "mode" -> player.setGamemode(a[1].equals("creative") ? Gamemodes.CREATIVE : Gamemodes.SURVIVAL);
			case "sneak" -> player.sneaking = a[1].equals("on");
			case "face" -> player.facing = Direction.byName(a[1]);
			case "lock" -> player.rotationLock = a[1].equals("none") ? null : Direction.byName(a[1]);
			case "health" -> player.setHealth(num(1));
			case "hold" -> hold();
			case "use" -> {
				// Hits the middle of the given face. A stack used down to a size of 0 or less is
				// then removed so the slot reads empty.
				mc.playerController.useOrPlaceItemStackOnTile(player, world, player.getHeldItem(), pos(1), Side.byName(a[4]), 0.5, 0.5);
				if (player.getHeldItem() != null && player.getHeldItem().stackSize <= 0) setHeld(null);
			}
			case "useair" -> {
				if (player.getHeldItem() != null) mc.playerController.useItemStackOnNothing(player, world, player.getHeldItem());
			}
			case "useon" -> mc.playerController.interact(player, entity(1));
			case "attack" -> mc.playerController.attack(player, entity(1));
			case "mine" -> {
				TilePos p = pos(1);
				Side side = Side.byName(a[4]);
				// Starts mining, then makes N further progress calls, each followed by a game
				// tick; without N only the start call runs.
				mc.playerController.startDestroyBlock(p, side, 0.5, 0.5, false);
				for (int i = a.length > 5 ? num(5) : 0; i > 0; i--) {
					mc.playerController.continueDestroyBlock(p, side, 0.5, 0.5);
					mc.tick();
				}
			}
			case "activate" -> {
				// Lends the held stack to a new activator at the position, fires it, then puts
				// back whatever its slot 0 holds, so a consumed or changed stack replaces the one
				// held.
				TileEntityActivator activator = new TileEntityActivator(world, pos(1));
				activator.setItem(0, player.getHeldItem());
				activator.fire(Direction.byName(a[4]));
				System.out.println(activator);
				setHeld(activator.getItem(0));
			}
			case "art" -> mc.playerController.setPaintingType(ArtType.valueOf(a[1].toUpperCase()));
			case "paint" -> {
				TilePos p = pos(1);
				// Only blocks whose logic implements IPainted qualify; the colour "none" removes
				// the dye, any other is looked up in DyeColor in upper case.
				if (!(world.getBlockType(p).getLogic() instanceof IPainted painted)) throw new IllegalArgumentException("not paintable");
				if (a[4].equals("none")) painted.removeDye(world, p);
				else painted.setColor(world, p, DyeColor.valueOf(a[4].toUpperCase()));
			}
			case "match" -> {
				TilePos p = pos(1), q = pos(4);
				// Asks p's logic whether q's block type and data match p's data.
				boolean same = world.getBlockType(p).getLogic().matchesForMatcher(world.getBlockData(p), world.getBlockType(q), world.getBlockData(q));
				System.out.println("match " + (same ? "yes" : "no"));
			}
			case "probe" -> probe(pos(1), Side.byName(a[4]));
			case "respawn" -> player.respawn();
			case "inv" -> inv();
			case "text" -> {
				int width = num(1);
				// Splitting with a limit of 3 keeps the text whole, inner spaces included: "text
				// 50 a  b" gives "a  b".
				String text = line.split("\\s+", 3)[2];
				FontRenderer font = mc.font;
				// Prints each wrapped line with its width truncated to an int, then draws the
				// whole text left-aligned within the same width, filling no buffers.
				for (String l : font.splitCharsIntoLines(text, width, null)) System.out.println("line " + font.stringWidth(l) + " " + l);
				font.renderWidthConstrainedImpl(font.getFont(), text, 0, 0, 0.0, false, 0xFFFFFFFFL, width, FontRenderer.Alignment.LEFT, null, null, null);
			}
			case "set" -> System.out.println(GameSettings.set(a[1], a[2]));
			case "hud" -> {
				// Sizes change only when both width and height are given.
				hudSize();
				mc.playerController.render(0.5F);
				mc.hudIngame.render(hudWidth, hudHeight, 0.5F); // a frame half-way between two ticks
			}
			case "preview" -> {
				hudSize();
				mc.hudIngame.renderPreviews(mc.hudIngame, hudWidth, hudHeight);
			}
			case "swap" -> {
				if (!a[1].equals("next") && !a[1].equals("prev")) throw new IllegalArgumentException("swap next or prev");
				boolean next = a[1].equals("next");
				// Moves the hotbar window by one row of 9 slots and starts the swap animation at
				// +3 or -3.
				player.inventory.setHotbarOffset(player.inventory.getHotbarOffset() + (next ? 9 : -9));
				mc.hotbarSwapAnimationProgress = next ? 3.0F : -3.0F;
			}
			// The level name is upper-cased for valueOf; the rest of the line is the message,
			// spaces kept.
			case "log" -> LogMessageReceiver.receive(new LogMessage(LogMessage.Level.valueOf(a[1].toUpperCase()), line.split("\\s+", 3)[2]));
			case "screen" -> {
				screen = new net.minecraft.client.gui.container.ScreenInventory(mc, player.inventoryMenu);
				// Lists every slot with its screen position, plus its stack when it holds one.
				for (var s : screen.inventorySlots.slots) System.out.println("slot " + s.index + " " + s.x + " " + s.y + (s.getItemStack() != null ? " " + s.getItemStack() : ""));
			}
			case "close", "mouse", "move" -> {
				if (screen == null) throw new IllegalArgumentException("no screen open");
				if (a[0].equals("move")) screen.drawScreen(num(1), num(2), 0);
				else if (a[0].equals("mouse")) screen.mouseEvent(num(1), num(2), num(3), a[4].equals("down"));
				else {
					// Reports the closing with the menu's container id before dropping the screen.
					mc.playerController.handleCloseInventory(screen.inventorySlots.containerId, player);
					screen = null;
				}
			}
			case "key" -> {
				int key = org.lwjgl.input.Keyboard.getKeyIndex(a[1]);
				// A negative index counts as an unknown key name.
				if (key < 0) throw new IllegalArgumentException("unknown key '" + a[1] + "'");
				org.lwjgl.input.Keyboard.setKeyDown(key, a[2].equals("down"));
			}
			// An unknown command only prints a notice; it is not treated as bad input.
			default -> System.out.println("unknown command '" + a[0] + "'");
		}
	}

	private void hudSize() {
		if (a.length > 2) {
			hudWidth = num(1);
			hudHeight = num(2);
		}
	}

	private void hold() {
		if (a[1].equals("none")) {
			setHeld(null);
			return;
		}
		Item item = Items.byName(a[1]);
		if (item == null) throw new IllegalArgumentException("unknown item '" + a[1] + "'");
		// Without a count, a block comes as a full stack and any other item as one.
		int count = a.length > 2 ? num(2) : item instanceof ItemBlock ? 64 : 1;
		ItemStack stack = new ItemStack(item, count, a.length > 3 ? num(3) : 0);
		if (a.length > 4) {
			// A fifth token sets the bucket state under the "minecraft:" namespace, with charges
			// from a sixth token or 1. For example, "hold bucket 1 0 water" gives state
			// minecraft:water with 1 charge.
			ItemBucket.setState(stack, NamespaceID.fromPool("minecraft:" + a[4]));
			ItemBucket.setCharges(stack, a.length > 5 ? num(5) : 1);
		}
		setHeld(stack);
	}

	private void probe(TilePos p, Side side) {
		Block<?> block = world.getBlockType(p);
		// "needed" is shown only for ISupportable logic, otherwise as "none"; both support values
		// are asked for the same side.
		System.out.println("support given " + block.getLogic().getSupport(world, p, side)
			+ ", needed " + (block.getLogic() instanceof ISupportable s ? s.getSupportConstraint(world, p, side) : "none")
			+ ", box " + box(block.getLogic().getBoundsFromState(world, p))
			+ ", pushes entities " + block.getLogic().pushesEntities(world, p, Entity.class)
			+ ", push reaction " + block.getPistonPushReaction(world, p)
			+ ", signal " + block.isEmittingSignal(world, p, side));
	}

	private static String box(AABBdc b) {
		// Prints the minimum corner, then the maximum, each number formatted by World.num.
		return World.num(b.minX()) + " " + World.num(b.minY()) + " " + World.num(b.minZ()) + " to "
			+ World.num(b.maxX()) + " " + World.num(b.maxY()) + " " + World.num(b.maxZ());
	}

	private void inv() {
		for (int i = 0; i < player.inventory.getContainerSize(); i++) {
			ItemStack s = player.inventory.getItem(i);
			// Lists only non-empty slots, marks the selected slot with '*' and adds the translated
			// name.
			if (s != null) System.out.println("slot " + i + (i == player.inventory.getCurrentSlot() ? "*" : "") + " " + s
				+ " (" + I18n.getInstance().translateKey(s.getItem().getLanguageKey(s)) + ")");
		}
		System.out.println("cursor " + player.inventory.getHeldItemStack() + ", held object " + player.getHeldObject()
			+ ", health " + player.getHealth() + ", sleeping " + player.isPlayerSleeping() + ", art " + player.getSelectedArt());
	}
}

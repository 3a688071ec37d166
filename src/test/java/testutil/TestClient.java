/*
 * Builds one client for a test and wires it together: the client root gets the world and the
 * controller, and the controller creates the player, which is placed at the centre of cell 0 64 0.
 * Helpers set and read blocks by coordinates, put a stack in the current hotbar slot, right-click
 * a block through the controller, and capture everything printed while an action runs.
 */
package testutil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.PlayerLocal;
import net.minecraft.client.player.controller.PlayerController;
import net.minecraft.client.player.controller.PlayerControllerLocal;
import net.minecraft.client.render.font.FontRendererDefault;
import net.minecraft.core.block.Block;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;

/** The client joined as the example joins it: world, controller, player made by the controller, font. */
public class TestClient {
	public final Minecraft mc = new Minecraft();
	public final World world = new World();
	public final PlayerController controller = new PlayerControllerLocal(mc);
	public final PlayerLocal player;

	public TestClient() {
		mc.currentWorld = world;
		mc.playerController = controller;
		// The player comes from the controller, which is given the world; mc already holds the
		// world and the controller at this point.
		player = (PlayerLocal) controller.createPlayer(world);
		mc.thePlayer = player;
		player.setPos(0.5, 64.0, 0.5);
		world.players.add(player);
		FontRendererDefault font = new FontRendererDefault();
		// The font is initialised because ItemBucketTest renders the HUD, which draws text through
		// mc.font.
		font.init();
		mc.font = font;
	}

	public static TilePos pos(int x, int y, int z) {
		return new TilePos(x, y, z);
	}

	public void set(int x, int y, int z, Block<?> block, int data) {
		// Goes through the notifying setter, so neighbours react; this is how a redstone block
		// placed beside a piston powers it.
		world.setBlockTypeDataNotify(pos(x, y, z), block, data);
	}

	public void set(int x, int y, int z, Block<?> block) {
		set(x, y, z, block, 0);
	}

	public Block<?> at(int x, int y, int z) {
		return world.getBlockType(pos(x, y, z));
	}

	public int data(int x, int y, int z) {
		return world.getBlockData(pos(x, y, z));
	}

	public void hold(ItemStack stack) {
		// Replaces whatever is in the current hotbar slot, so later calls act on this stack.
		player.inventory.setItem(player.inventory.getCurrentSlot(), stack);
	}

	/** Right click on a block with what the player holds. */
	public boolean use(int x, int y, int z, Side side) {
		// The click always lands at 0.5, 0.5 on the given side.
		return controller.useOrPlaceItemStackOnTile(player, world, player.getHeldItem(), pos(x, y, z), side, 0.5, 0.5);
	}

	/** Runs the action and returns what the stand-ins printed meanwhile. */
	public static String out(Runnable action) {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush is on so every print goes straight into the buffer.
		System.setOut(new PrintStream(bytes, true));
		try {
			action.run();
		} finally {
			// Restoring in finally puts System.out back even if the action throws.
			System.setOut(old);
		}
		return bytes.toString();
	}
}

/*
 * Drives a TestClient's player controller directly and checks the results through world state,
 * controller fields and printed events. It covers survival mining with its crack, sound, drop and
 * HUD progress, creative breaks, carrying a block, and using items on and attacking a mob. It also
 * covers choosing a painting, mining speed bands with the pause after a break, cancelled clicks,
 * the swing cooldown, item vetoes, and whether the block or the item handles a right click. TARGET
 * and TOOL are test-only objects that print what reaches them, and strength is a static read by
 * every test that mines TARGET.
 */
package net.minecraft.client.player.controller;

import static net.minecraft.core.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.TestClient.out;
import static testutil.TestClient.pos;

import net.minecraft.core.block.Block;
import net.minecraft.core.block.BlockLogic;
import net.minecraft.core.block.material.Materials;
import net.minecraft.core.block.motion.CarriedBlock;
import net.minecraft.core.entity.Mob;
import net.minecraft.core.entity.animal.MobCow;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.enums.ArtType;
import net.minecraft.core.item.Item;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.item.tag.ItemTags;
import net.minecraft.core.player.gamemode.Gamemodes;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.pos.TilePosc;
import org.junit.jupiter.api.Test;
import testutil.TestClient;

class PlayerControllerTest {
	private static final Side UP = Side.TOP;
	private static final TilePos P = pos(0, 63, 0);
	/**
	 * This is static so TARGET's getStrength can read it; the band test changes it and sets it
	 * back to 0.25 when it ends.
	 */
	private static float strength = 0.25F;
	/** Mined at {@link #strength} per call; prints when hit or clicked and handles every click. */
	private static final Block<BlockLogic> TARGET = new Block<BlockLogic>("test_target", 250, b -> new BlockLogic(b, Materials.STONE) {
		@Override
		public void onAttacked(World world, TilePosc tilePos, Player player, Side side, double xHit, double yHit) {
			System.out.println("attacked");
		}

		@Override
		public boolean onInteracted(World world, TilePosc tilePos, Player player, Side side, double xHit, double yHit) {
			System.out.println("interacted");
			return true;
		}
	}) {
		@Override
		public float getStrength(World world, TilePosc tilePos, Side side, Player player) {
			return strength;
		}
	};
	/** Vetoes breaks, prints its uses on blocks and mobs, and a right click on nothing uses one up. */
	private static final Item TOOL = new Item("test_tool", "test:tool", 1000) {
		@Override
		public boolean beforeBlockDestroyed(ItemStack itemStack, World world, Player player, Block<?> block, TilePosc tilePos, Side side) {
			return false;
		}

		@Override
		public boolean onUseOnBlock(ItemStack selfStack, World world, Player player, TilePosc tilePos, Side side, double xHit, double yHit) {
			System.out.println("tool on block");
			return true;
		}

		@Override
		public boolean useOnEntity(ItemStack selfStack, Player player, Mob mob) {
			System.out.println("tool on " + mob);
			return true;
		}

		@Override
		public ItemStack onUse(ItemStack itemStack, World world, Player player) {
			itemStack.stackSize--;
			return itemStack;
		}
	};
	/**
	 * Besides its tag it overrides nothing, so it also serves as an item whose use on nothing
	 * fails.
	 */
	private static final Item NO_CREATIVE_MINING = new Item("test_pick", "test:pick", 1001).withTags(ItemTags.PREVENT_CREATIVE_MINING);

	private static void hit(TestClient c, TilePos p) {
		// Each call is one mining step aimed at the centre of the top face.
		c.controller.continueDestroyBlock(p, UP, 0.5, 0.5);
	}

	@Test
	void survivalMiningCracksDigsBreaksAndDropsWhileTheHudShowsProgress() {
		TestClient c = new TestClient();
		c.set(0, 63, 0, STONE);
		String first = out(() -> {
			// Starting prints a crack and a dig sound, but one hit is not enough to remove the
			// stone.
			c.controller.startDestroyBlock(P, UP, 0.5, 0.5, false);
			hit(c, P);
		});
		assertSame(STONE, c.at(0, 63, 0));
		assertTrue(first.contains("crack 0 63 0 top") && first.contains("sound dig.stone 0.5 63.5 0.5"), first);
		// perCall is the progress after the first hit; the second hit doubles it, and a render at
		// partial tick 0.5 expects the midpoint, 1.5 * perCall, in both the HUD and the world
		// renderer.
		float perCall = c.controller.destroyProgress;
		c.mc.tick();
		hit(c, P);
		c.controller.render(0.5F);
		assertEquals(1.5F * perCall, c.mc.hudIngame.destroyProgress, 1e-6F);
		assertEquals(1.5F * perCall, c.mc.renderGlobal.destroyProgress, 1e-6F);
		String rest = out(() -> {
			// The loop is capped at 100 calls so a block that never breaks fails the test instead
			// of hanging it.
			for (int i = 0; i < 100 && c.at(0, 63, 0) == STONE; i++) hit(c, P);
		});
		assertSame(AIR, c.at(0, 63, 0));
		assertTrue(rest.contains("event 2001 0 63 0 data=1") && rest.contains("drop 1xstone at 0 63 0"), rest);
		// Once the block is gone, the rendered progress falls back to 0.
		c.controller.render(0.5F);
		assertEquals(0.0F, c.mc.hudIngame.destroyProgress);
	}

	@Test
	void aCarriedChestIsPickedUpBlocksMiningAndIsSetDown() {
		TestClient c = new TestClient();
		c.set(2, 64, 0, CHEST);
		c.set(0, 62, 0, STONE);
		// Using a chest while sneaking picks it up and empties its cell.
		c.player.sneaking = true;
		assertTrue(c.use(2, 64, 0, UP));
		assertSame(AIR, c.at(2, 64, 0));
		assertEquals("chest", String.valueOf(c.player.getHeldObject()));
		c.player.sneaking = false;
		// While a block is carried, mining makes no progress and the stone stays.
		c.controller.startDestroyBlock(pos(0, 62, 0), UP, 0.5, 0.5, false);
		for (int i = 0; i < 5; i++) hit(c, pos(0, 62, 0));
		assertSame(STONE, c.at(0, 62, 0));
		assertEquals(0.0F, c.controller.destroyProgress);
		// Using the stone's top face sets the chest down in the cell above it and clears the held
		// object.
		assertTrue(c.use(0, 62, 0, UP));
		assertSame(CHEST, c.at(0, 63, 0));
		assertNull(c.player.getHeldObject());
	}

	@Test
	void rightClickUsesTheHeldItemOnAnEntityAndLeftClickAttacks() {
		TestClient c = new TestClient();
		MobCow cow = new MobCow(c.world);
		c.world.entityJoinedWorld(cow);
		// With an empty hand, interacting with the cow reports false.
		assertFalse(c.controller.interact(c.player, cow));
		c.hold(new ItemStack(TOOL));
		assertEquals("tool on " + cow + "\n", out(() -> assertTrue(c.controller.interact(c.player, cow))));
		c.controller.attack(c.player, cow);
		assertEquals(19, cow.getHealth());
	}

	@Test
	void paintingChoiceSetsTheSelectedArt() {
		TestClient c = new TestClient();
		c.controller.setPaintingType(ArtType.HARBOUR);
		assertSame(ArtType.HARBOUR, c.player.getSelectedArt());
	}

	@Test
	void creativeBreaksAtOnceWithoutDropSurvivalOnlyHitsOnAFreshClick() {
		TestClient c = new TestClient();
		c.set(0, 63, 0, STONE);
		c.player.setGamemode(Gamemodes.CREATIVE);
		// Creative breaks the block at once: a swing and a break event are printed, but nothing
		// drops.
		String s = out(() -> c.controller.startDestroyBlock(P, UP, 0.5, 0.5, false));
		assertSame(AIR, c.at(0, 63, 0));
		assertTrue(s.contains("swing") && s.contains("event 2001") && !s.contains("drop"), s);
		c.set(0, 63, 0, STONE);
		c.hold(new ItemStack(NO_CREATIVE_MINING));
		// Holding the PREVENT_CREATIVE_MINING item still swings, but the stone stays.
		assertTrue(out(() -> c.controller.startDestroyBlock(P, UP, 0.5, 0.5, false)).contains("swing"));
		assertSame(STONE, c.at(0, 63, 0));
		c.player.setGamemode(Gamemodes.SURVIVAL);
		c.set(0, 63, 0, TARGET);
		// In survival, starting with the last flag true prints nothing; with false, TARGET's
		// onAttacked prints "attacked" and the block survives that first contact.
		assertEquals("", out(() -> c.controller.startDestroyBlock(P, UP, 0.5, 0.5, true)));
		assertTrue(out(() -> c.controller.startDestroyBlock(P, UP, 0.5, 0.5, false)).contains("attacked"));
		assertSame(TARGET, c.at(0, 63, 0));
	}

	@Test
	void progressMustPassOneThenTheDelayGrowsAsStrengthFalls() {
		// strength, calls until broken, calls skipped after the break
		float[][] bands = {{1.0F, 1, 1}, {0.6F, 2, 2}, {0.45F, 3, 3}, {0.35F, 3, 4}, {0.25F, 5, 5}};
		// At strength 0.25, four hits reach exactly 1.0, which does not pass one, so the fifth
		// breaks it; at 0.35, three hits give 1.05, which passes.
		for (float[] band : bands) {
			TestClient c = new TestClient();
			strength = band[0];
			c.set(0, 63, 0, TARGET);
			int calls = 0;
			while (calls < 20 && c.at(0, 63, 0) == TARGET) {
				hit(c, P);
				calls++;
			}
			assertEquals((int) band[1], calls, "calls at strength " + band[0]);
			c.set(0, 63, 0, TARGET);
			// For band[2] hits right after a break nothing happens and progress stays 0; the
			// following hit either breaks the block again or adds progress.
			for (int i = 0; i < band[2]; i++) hit(c, P);
			assertTrue(c.at(0, 63, 0) == TARGET && c.controller.destroyProgress == 0.0F, "delay at strength " + band[0]);
			hit(c, P);
			assertTrue(c.at(0, 63, 0) != TARGET || c.controller.destroyProgress > 0.0F, "resumes at strength " + band[0]);
		}
		// Puts the shared static back so later tests see the default strength.
		strength = 0.25F;
	}

	@Test
	void cancelLeftClickCancelsExactlyOneHit() {
		TestClient c = new TestClient();
		c.set(0, 63, 0, TARGET);
		c.set(1, 63, 0, TARGET);
		// The flag swallows the next hit and clears itself, so the second block is attacked
		// normally.
		c.controller.cancelLeftClick = true;
		assertFalse(out(() -> hit(c, P)).contains("attacked"));
		assertFalse(c.controller.cancelLeftClick);
		assertTrue(out(() -> hit(c, pos(1, 63, 0))).contains("attacked"));
	}

	@Test
	void swingWaitsFiveTicksUnlessForced() {
		TestClient c = new TestClient();
		// The first swing prints and succeeds; an unforced swing straight after it is refused, but
		// a forced one is not.
		assertEquals("swing\n", out(() -> assertTrue(c.controller.swingItem(false))));
		assertFalse(c.controller.swingItem(false));
		assertTrue(c.controller.swingItem(true));
		// Four ticks are not enough to allow an unforced swing again; the fifth tick is.
		for (int i = 0; i < 4; i++) c.mc.tick();
		assertFalse(c.controller.swingItem(false));
		c.mc.tick();
		assertTrue(c.controller.swingItem(false));
	}

	@Test
	void aHeldItemCanVetoTheBreak() {
		TestClient c = new TestClient();
		c.set(0, 63, 0, STONE);
		c.hold(new ItemStack(TOOL));
		// TOOL's beforeBlockDestroyed returns false, so destroyBlock fails without a break event
		// or a drop.
		String s = out(() -> assertFalse(c.controller.destroyBlock(P, UP)));
		assertSame(STONE, c.at(0, 63, 0));
		assertFalse(s.contains("event 2001") || s.contains("drop"), s);
	}

	@Test
	void sneakingDecidesWhetherTheBlockOrTheItemHandlesTheClick() {
		TestClient c = new TestClient();
		c.set(0, 63, 0, TARGET);
		c.hold(new ItemStack(TOOL));
		// When not sneaking, the block's onInteracted handles the click before the held item gets
		// it.
		assertEquals("interacted\n", out(() -> c.use(0, 63, 0, UP)));
		c.player.sneaking = true;
		// Sneaking passes the click to TOOL's onUseOnBlock; with an empty hand the block handles
		// it even while sneaking.
		assertEquals("tool on block\n", out(() -> c.use(0, 63, 0, UP)));
		c.hold(null);
		assertEquals("interacted\n", out(() -> c.use(0, 63, 0, UP)));
		assertNull(c.player.getHeldObject());
		// carrying: the block handles the click first unless sneaking, which places the object
		c.player.setHeldObject(new CarriedBlock(CHEST.id(), 0, null));
		c.player.sneaking = false;
		// When carrying but not sneaking, the block still takes the click and the chest is not
		// placed above it.
		assertEquals("interacted\n", out(() -> c.use(0, 63, 0, UP)));
		assertSame(AIR, c.at(0, 64, 0));
		c.player.sneaking = true;
		// Sneaking places the carried chest on the clicked top face instead.
		assertTrue(c.use(0, 63, 0, UP));
		assertSame(CHEST, c.at(0, 64, 0));
		assertNull(c.player.getHeldObject());
	}

	@Test
	void rightClickOnNothingEmptiesAUsedUpSlot() {
		TestClient c = new TestClient();
		c.hold(new ItemStack(TOOL, 2));
		// TOOL's onUse spends one item per use, and once the count reaches 0 the held slot becomes
		// null.
		assertTrue(c.controller.useItemStackOnNothing(c.player, c.world, c.player.getHeldItem()));
		assertEquals(1, c.player.getHeldItem().stackSize);
		assertTrue(c.controller.useItemStackOnNothing(c.player, c.world, c.player.getHeldItem()));
		assertNull(c.player.getHeldItem());
		c.hold(new ItemStack(NO_CREATIVE_MINING));
		// An item with no onUse override reports false and keeps its count.
		assertFalse(c.controller.useItemStackOnNothing(c.player, c.world, c.player.getHeldItem()));
		assertEquals(1, c.player.getHeldItem().stackSize);
	}
}

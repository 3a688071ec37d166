/*
 * Checks the bucket item. Its contents are a state id and its fill level a charge count, both kept
 * in the stack's data and read and written through ItemBucket's static helpers. Buckets act
 * through the player controller, through an activator firing in a direction, or when the helpers
 * are called directly. The tests cover scooping and pouring fluids, milking and eating, names and
 * textures, stacking limits, the container item left after a use, and how a filled bucket is split
 * off a stack into a free slot.
 */
package net.minecraft.core.item;

import static net.minecraft.core.block.Blocks.*;
import static net.minecraft.core.item.ItemBucket.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.TestClient.out;
import static testutil.TestClient.pos;

import net.minecraft.core.block.entity.TileEntityActivator;
import net.minecraft.core.entity.animal.MobCow;
import net.minecraft.core.lang.I18n;
import net.minecraft.core.player.gamemode.Gamemodes;
import net.minecraft.core.util.collection.NamespaceID;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.type.WorldType;
import org.junit.jupiter.api.Test;
import testutil.TestClient;

class ItemBucketTest {
	/**
	 * The one registered bucket item, shared by every test.
	 */
	private static final ItemBucket B = Items.BUCKET;

	/**
	 * createItemStack writes the state under "State" and the count under "Charges", as
	 * chargesAndStateLiveInTheStackData shows.
	 */
	private static ItemStack bucket(NamespaceID state, int charges) {
		return createItemStack(B, state, charges);
	}

	private static MobCow cow(TestClient c, int x, int y, int z) {
		MobCow cow = new MobCow(c.world);
		// Puts the cow at the centre of the cell, so the activator firing at that cell reaches it.
		cow.setPos(x + 0.5, y, z + 0.5);
		c.world.entityJoinedWorld(cow);
		return cow;
	}

	@Test
	void bucketScoopsAndPoursAndAStackSplitsOneOff() {
		TestClient c = new TestClient();
		c.set(0, 63, 0, STONE);
		c.set(0, 64, 0, FLUID_WATER_FLOWING);
		c.hold(new ItemStack(B));
		// Flowing water with data 0 scoops as a full source, leaving air and a bucket of water
		// with one charge.
		assertTrue(c.use(0, 64, 0, Side.TOP));
		assertSame(AIR, c.at(0, 64, 0));
		assertEquals(STATE_WATER, getState(c.player.getHeldItem()));
		assertEquals(1, getCharges(c.player.getHeldItem()));
		assertTrue(c.use(0, 63, 0, Side.TOP));
		assertSame(FLUID_WATER_FLOWING, c.at(0, 64, 0));
		assertEquals(STATE_EMPTY, getState(c.player.getHeldItem()));
		// A stack of 4 empty buckets loses one, and the filled one goes to a free inventory slot,
		// here slot 1.
		c.hold(new ItemStack(B, 4));
		c.set(1, 64, 0, FLUID_LAVA_FLOWING);
		c.use(1, 64, 0, Side.TOP);
		assertSame(AIR, c.at(1, 64, 0));
		assertEquals(3, c.player.getHeldItem().stackSize);
		assertEquals(STATE_LAVA, getState(c.player.inventory.getItem(1)));
		c.hold(c.player.inventory.getItem(1));
		c.set(0, 63, 2, STONE);
		// Pouring this lava prints a fizz at the target cell, yet flowing lava still ends up
		// there.
		assertTrue(out(() -> c.use(0, 63, 2, Side.TOP)).contains("fizz 0 64 2"));
		assertSame(FLUID_LAVA_FLOWING, c.at(0, 64, 2));
	}

	@Test
	void cowMilksAndFoodIsEatenOnlyWhenHurt() {
		TestClient c = new TestClient();
		MobCow cow = cow(c, 3, 64, 0);
		c.hold(new ItemStack(B));
		c.controller.interact(c.player, cow);
		assertEquals(STATE_MILK, getState(c.player.getHeldItem()));
		assertTrue(c.controller.useItemStackOnNothing(c.player, c.world, c.player.getHeldItem()));
		assertEquals(STATE_EMPTY, getState(c.player.getHeldItem()));
		c.hold(bucket(STATE_ICECREAM, 2));
		// At full health ice cream is not eaten and the use fails; at 10 health it is eaten,
		// health rises to 20 and one of the 2 charges is used.
		assertFalse(c.controller.useItemStackOnNothing(c.player, c.world, c.player.getHeldItem()));
		c.player.setHealth(10);
		assertTrue(c.controller.useItemStackOnNothing(c.player, c.world, c.player.getHeldItem()));
		assertEquals(20, c.player.getHealth());
		assertEquals(1, getCharges(c.player.getHeldItem()));
	}

	@Test
	void activatorScoopsPoursAndMilks() {
		TestClient c = new TestClient();
		TileEntityActivator act = new TileEntityActivator(c.world, pos(0, 64, 0));
		c.set(0, 64, 1, FLUID_ACID_FLOWING);
		act.setItem(0, new ItemStack(B));
		// SOUTH aims the activator at z + 1, NORTH at z - 1 and EAST at x + 1, where the cow
		// stands.
		act.fire(Direction.SOUTH);
		assertSame(AIR, c.at(0, 64, 1));
		assertEquals(STATE_ACID, getState(act.getItem(0)));
		act.setItem(0, bucket(STATE_WATER, 2));
		act.fire(Direction.NORTH);
		assertSame(FLUID_WATER_FLOWING, c.at(0, 64, -1));
		assertEquals(1, getCharges(act.getItem(0)));
		cow(c, 1, 64, 0);
		act.setItem(0, new ItemStack(B));
		act.fire(Direction.EAST);
		assertEquals(STATE_MILK, getState(act.getItem(0)));
	}

	@Test
	void namesAndTheNetherTextureState() {
		TestClient c = new TestClient();
		ItemStack water = bucket(STATE_WATER, 1);
		assertEquals("item.bucket.water", B.getLanguageKey(water));
		assertEquals("Water Bucket", I18n.getInstance().translateKey(B.getLanguageKey(water)));
		assertEquals("item.bucket", B.getLanguageKey(new ItemStack(B)));
		c.hold(water);
		c.world.setWorldType(WorldType.NETHER);
		// In the nether the HUD draws the held water bucket with the "waterboiling" texture;
		// getTextureStateName gives plain "water" when there is no player.
		assertTrue(out(() -> c.mc.hudIngame.render(320, 240, 1.0F)).contains("waterboiling"));
		assertEquals("waterboiling", getTextureStateName(c.player, water));
		assertEquals("water", getTextureStateName(null, water));
		assertEquals("lava", getTextureStateName(c.player, bucket(STATE_LAVA, 1)));
		// A state id can be registered only once; a second registration throws.
		assertThrows(IllegalArgumentException.class, () -> registerState(STATE_WATER, new BucketState("water")));
	}

	@Test
	void chargesAndStateLiveInTheStackData() {
		ItemStack s = bucket(STATE_LAVA, 2);
		assertEquals("minecraft:lava", s.getData().getString("State"));
		assertEquals(2, s.getData().getIntegerOrDefault("Charges", 0));
		setCharges(s, 0);
		// Dropping to zero charges clears the whole data map, not just the count; a new bucket
		// with 0 charges starts with empty data.
		assertTrue(s.getData().getValue().isEmpty());
		assertTrue(bucket(STATE_LAVA, 0).getData().getValue().isEmpty());
		// A recipe input carries its state with 0 charges.
		s = createRecipeInput(B, STATE_MILK);
		assertEquals(STATE_MILK, getState(s));
		assertEquals(0, getCharges(s));
		setState(s, STATE_EMPTY);
		assertTrue(s.getData().getValue().isEmpty());
	}

	@Test
	void missingEmptyOrUnparsableStateReadsEmpty() {
		ItemStack s = new ItemStack(B);
		assertEquals(STATE_EMPTY, getState(s));
		// An empty string, text that does not parse as an id, and "water" all read as the empty
		// state.
		for (String bad : new String[] {"", "Not An Id", "water"}) {
			s.getData().putString("State", bad);
			assertEquals(STATE_EMPTY, getState(s), bad);
		}
		// A well-formed but unregistered id is kept as read, but its bucket state falls back to
		// the one named "empty".
		s.getData().putString("State", "other:goo");
		assertEquals(NamespaceID.fromPool("other:goo"), getState(s));
		assertEquals("empty", getBucketState(getState(s)).name());
	}

	@Test
	void useBucketFillsEmptyOrSameStateUpToTheLimit() {
		TestClient c = new TestClient();
		ItemStack s = bucket(STATE_MILK, 2);
		useBucket(s, c.player, c.world, STATE_MILK);
		// Milk tops out at 3 charges, so the second fill leaves the bucket at 3.
		assertEquals(3, getCharges(s));
		useBucket(s, c.player, c.world, STATE_MILK);
		assertEquals(3, getCharges(s));
		ItemStack water = bucket(STATE_WATER, 1);
		// A bucket already holding a different state is not changed.
		useBucket(water, c.player, c.world, STATE_MILK);
		assertEquals(STATE_WATER, getState(water));
		ItemStack other = new ItemStack(Items.BED);
		useBucket(other, c.player, c.world, STATE_MILK);
		useBucket(other, c.player, c.world, STATE_MILK);
		assertEquals(1, getCharges(other));
		ItemStack stack = new ItemStack(B, 2);
		// A stack of 2 keeps one empty bucket, and the filled one lands in inventory slot 0.
		useBucket(stack, c.player, c.world, STATE_MILK);
		assertEquals(1, stack.stackSize);
		assertEquals(STATE_MILK, getState(c.player.inventory.getItem(0)));
	}

	@Test
	void onlyEmptyBucketsStackAndTheContainerHasOneChargeLess() {
		// Only empty buckets stack to 64; with contents the limit is 1.
		assertEquals(64, B.getItemStackLimit(null));
		assertEquals(64, B.getItemStackLimit(new ItemStack(B)));
		assertEquals(1, B.getItemStackLimit(bucket(STATE_WATER, 1)));
		ItemStack three = bucket(STATE_LAVA, 3);
		three.stackSize = 5;
		// The container left after a use is a single bucket with one charge less (3 gives 2), and
		// the source stack keeps its 3.
		ItemStack left = B.getContainerItemStack(three);
		assertEquals(1, left.stackSize);
		assertEquals(2, getCharges(left));
		assertEquals(3, getCharges(three));
		// Using the last charge leaves an empty bucket.
		assertEquals(STATE_EMPTY, getState(B.getContainerItemStack(bucket(STATE_LAVA, 1))));
	}

	@Test
	void interactionDependsOnContentsAndCharges() {
		MobCow cow = new MobCow(new TestClient().world);
		assertTrue(B.interactsWithFluid(new ItemStack(B)));
		assertTrue(B.interactsWithFluid(bucket(STATE_WATER, 2)));
		// A fluid bucket can take in more only below 3 charges, and milk does not work with fluids
		// at all.
		assertFalse(B.interactsWithFluid(bucket(STATE_WATER, 3)));
		assertFalse(B.interactsWithFluid(bucket(STATE_MILK, 1)));
		// A full water bucket still works with a cow, but ice cream does not.
		assertTrue(B.interactsWithEntity(bucket(STATE_WATER, 3), cow));
		assertFalse(B.interactsWithEntity(bucket(STATE_ICECREAM, 1), cow));
	}

	@Test
	void useOnBlockRefillsFromTheSameSourceOnly() {
		TestClient c = new TestClient();
		c.set(0, 64, 0, FLUID_WATER_FLOWING);
		c.hold(bucket(STATE_WATER, 1));
		// A water bucket with one charge refills from a water source to 2 charges and removes the
		// source.
		c.use(0, 64, 0, Side.TOP);
		assertEquals(2, getCharges(c.player.getHeldItem()));
		assertSame(AIR, c.at(0, 64, 0));
		// Data 3 is not a source, so neither a water bucket nor an empty one takes it, and the
		// data stays 3.
		c.set(0, 64, 0, FLUID_WATER_FLOWING, 3);
		assertFalse(c.use(0, 64, 0, Side.TOP));
		assertEquals(3, c.data(0, 64, 0));
		c.hold(new ItemStack(B));
		assertFalse(c.use(0, 64, 0, Side.TOP));
		c.set(1, 64, 0, FLUID_LAVA_FLOWING);
		c.hold(bucket(STATE_WATER, 1));
		// Pouring water onto lava replaces the lava with flowing water and empties the bucket.
		c.use(1, 64, 0, Side.TOP);
		assertSame(FLUID_WATER_FLOWING, c.at(1, 64, 0));
		assertEquals(STATE_EMPTY, getState(c.player.getHeldItem()));
		// In creative mode the water is placed but the charge count stays at 2.
		c.player.setGamemode(Gamemodes.CREATIVE);
		c.hold(bucket(STATE_WATER, 2));
		c.set(2, 63, 0, STONE);
		c.use(2, 63, 0, Side.TOP);
		assertSame(FLUID_WATER_FLOWING, c.at(2, 64, 0));
		assertEquals(2, getCharges(c.player.getHeldItem()));
	}

	@Test
	void activatorWithAStackNeedsRoomInItsSlots() {
		TestClient c = new TestClient();
		TileEntityActivator act = new TileEntityActivator(c.world, pos(0, 64, 0));
		c.set(0, 64, 1, FLUID_WATER_FLOWING);
		act.setItem(0, new ItemStack(B, 2));
		// Slot 0 holds the stack and every other slot is filled with beds, so there is nowhere to
		// put a filled bucket.
		for (int i = 1; i < act.getContainerSize(); i++) act.setItem(i, new ItemStack(Items.BED));
		act.fire(Direction.SOUTH);
		assertSame(FLUID_WATER_FLOWING, c.at(0, 64, 1));
		assertEquals(2, act.getItem(0).stackSize);
		// Freeing slot 5 lets the scoop go ahead: the stack drops to 1 and the water bucket goes
		// to slot 5.
		act.setItem(5, null);
		act.fire(Direction.SOUTH);
		assertSame(AIR, c.at(0, 64, 1));
		assertEquals(1, act.getItem(0).stackSize);
		assertEquals(STATE_WATER, getState(act.getItem(5)));
	}
}

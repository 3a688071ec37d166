package net.minecraft.core.item;

import com.mojang.nbt.tags.CompoundTag;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.block.Block;
import net.minecraft.core.block.BlockLogicFluid;
import net.minecraft.core.block.Blocks;
import net.minecraft.core.block.entity.TileEntityActivator;
import net.minecraft.core.block.tag.BlockTags;
import net.minecraft.core.data.tag.Tag;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.Mob;
import net.minecraft.core.entity.animal.MobCow;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.enums.EnumDropCause;
import net.minecraft.core.sound.SoundCategory;
import net.minecraft.core.util.HardIllegalArgumentException;
import net.minecraft.core.util.collection.NamespaceID;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.pos.TilePosc;
import net.minecraft.core.world.type.tag.WorldTypeTags;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.primitives.AABBd;

/**
 * <h3>Item Bucket (Container Item)</h3>
 * A container used to collect and store fluids or edible substances.
 *
 * <p>
 * The contents are tracked in the item's data as a state id and a fill level.
 * It resolves interactions with world fluid blocks to "scoop up" liquids
 * and deploy them as blocks in the environment.
 * </p>
 *
 * <h3>Mechanics:</h3>
 * <ul>
 * <li><b>Partial Fill Tracking:</b> The fill level is represented via the "Charges" NBT tag.</li>
 * <li><b>Fluid Management:</b> Interacting with fluid source blocks fills the bucket,
 *     while using a filled bucket on a block places its fluid.</li>
 * <li><b>Edible States:</b> Buckets can store consumable contents (e.g., Milk or Ice Cream)
 *     that the player can consume.</li>
 * </ul>
 *
 * <p>
 * <b>Global State Registry</b>
 * Each bucket state registers its behavior via the registry, defining
 * fluid block, pickup tag, placement, sound and edible properties.
 * </p>
 */

public abstract class ItemBucket extends ItemFood implements IItemContainer {
    @FunctionalInterface
    public interface TextureStateName {
        @NotNull
        String resolve(@Nullable Entity entity, @Nullable World world,
                @NotNull ItemStack itemStack, @NotNull String defaultStateName);
    }

    public record BucketState(
        String name,
        boolean isEdible,
        int healAmount, 
        int ticksPerHeal,
        @Nullable Block<?> fluidBlock,
        @Nullable Tag<Block<?>> pickupTag, // Block tag used to identify filling targets
        boolean canPlace,                  // If this state can be placed back into the world
        @Nullable String soundPath,        // Sound triggered upon placing
        @Nullable BiConsumer<World, TilePosc> placementAction, // Custom logic for placement side effects
        @Nullable TextureStateName textureStateName
    ) {

        public BucketState(String name) { this(name, false, 0, 0, null, null, false, null, null, null); }

        public BucketState(String name, int healAmount, int ticksPerHeal) {
            this(name, true, healAmount, ticksPerHeal, null, null , false, null, null, null);
        }

        // Constructor for fluids without custom side-effect logic
        public BucketState(String name, Block<?> fluidBlock, Tag<Block<?>> pickupTag, String soundPath) {
            this(name, false, 0, 0, fluidBlock, pickupTag, true, soundPath, null, null);
        }

        public BucketState(String name, Block<?> fluidBlock, Tag<Block<?>> pickupTag, String soundPath,
                @Nullable TextureStateName textureStateName) {
            this(name, false, 0, 0, fluidBlock, pickupTag, true, soundPath, null, textureStateName);
        }

        // Constructor for fluids with custom side-effect logic
        public BucketState(String name,
                Block<?> fluidBlock,
                Tag<Block<?>> pickupTag,
                String soundPath,
                BiConsumer<World, TilePosc> placementAction) {
            this(name, false, 0, 0, fluidBlock, pickupTag, true, soundPath, placementAction, null);
        }

        public BucketState(String name,
                Block<?> fluidBlock,
                Tag<Block<?>> pickupTag,
                String soundPath,
                BiConsumer<World, TilePosc> placementAction,
                @Nullable TextureStateName textureStateName) {
            this(name, false, 0, 0, fluidBlock, pickupTag, true, soundPath, placementAction, textureStateName);
        }

        // Constructor for liquid foods that can be scooped into a bucket
        public BucketState(String name, int healAmount, int ticksPerHeal,
                Block<?> fluidBlock, Tag<Block<?>> pickupTag, String soundPath) {
            this(name, true, healAmount, ticksPerHeal, fluidBlock,
                    pickupTag, true, soundPath, null, null);
        }
    }

    /**
     * Insertion order matters because getFluidStateAt returns the first registered state that
     * matches a block.
     */
    private static final Map<NamespaceID, BucketState> STATE_REGISTRY = new LinkedHashMap<>();

    // Registry IDs for bucket states
    public static final NamespaceID STATE_EMPTY = new NamespaceID("minecraft", "empty");
    public static final NamespaceID STATE_WATER = new NamespaceID("minecraft", "water");
    public static final NamespaceID STATE_LAVA  = new NamespaceID("minecraft", "lava");
    public static final NamespaceID STATE_ACID  = new NamespaceID("minecraft", "acid");
    public static final NamespaceID STATE_MILK  = new NamespaceID("minecraft", "milk");
    public static final NamespaceID STATE_ICECREAM = new NamespaceID("minecraft", "icecream");

    static {
        // Empty is registered first; getBucketState falls back to it for null or unknown ids.
        registerState(STATE_EMPTY, new BucketState("empty"));
        registerState(STATE_WATER, new BucketState("water",
                Blocks.FLUID_WATER_FLOWING,
                BlockTags.IS_WATER,
                "liquid.splash",
                ItemBucket::resolveWaterTextureStateName)
        );
        registerState(STATE_LAVA,  new BucketState("lava",
                Blocks.FLUID_LAVA_FLOWING,
                BlockTags.IS_LAVA,
                "liquid.lavapop",
                BlockLogicFluid::fizz)
        );
        registerState(STATE_ACID, new BucketState("acid",
                Blocks.FLUID_ACID_FLOWING,
                BlockTags.IS_ACID,
                "tile.acidbubble",
                (world, tilePos) -> world.playBlockEvent(tilePos, 1010, 0))
        );
        registerState(STATE_MILK, new BucketState("milk", 0, 0));
        registerState(STATE_ICECREAM, new BucketState("icecream", 15, 4));
    }

    /**
     * A duplicate id throws, so each id maps to exactly one state. The id is returned so it can be
     * assigned to a constant in one step.
     */
    public static NamespaceID registerState(NamespaceID id, BucketState state) {
        if (STATE_REGISTRY.containsKey(id)) {
            throw new IllegalArgumentException("Bucket state '" + id + "' is already registered!");
        }

        STATE_REGISTRY.put(id, state);
        return id;
    }

    /**
     * Never returns null: a null or unregistered id yields the empty state, so callers can read
     * fields without checks.
     */
    public static BucketState getBucketState(NamespaceID id) {
        if (id != null && STATE_REGISTRY.containsKey(id)) {
            return STATE_REGISTRY.get(id);
        }
        return STATE_REGISTRY.get(STATE_EMPTY);
    }

    /**
     * Only the value part is used and the namespace is dropped, so "minecraft:water" gives
     * "water".
     */
    public static String getStateName(NamespaceID id) {
        return id.value();
    }

    @NotNull
    private static String resolveWaterTextureStateName(@Nullable Entity owner, @Nullable World world,
            @NotNull ItemStack itemStack, @NotNull String defaultStateName) {
        // The owner's world takes precedence over the world passed in; with neither, the default
        // name is kept.
        World contextWorld = owner != null ? owner.world : world;
        return contextWorld != null && contextWorld.getWorldType().hasTag(WorldTypeTags.NETHER)
                ? "waterboiling" : defaultStateName;
    }

    @NotNull
    public static String getTextureStateName(@Nullable Entity owner, @NotNull ItemStack itemStack) {
        // With no owner there is no world, so the texture always resolves to the default state
        // name.
        return getTextureStateName(owner, owner != null ? owner.world : null, itemStack);
    }

    @NotNull
    public static String getTextureStateName(@Nullable Entity owner, @Nullable World world,
            @NotNull ItemStack itemStack) {
        NamespaceID stateId = getState(itemStack);
        BucketState bucketState = getBucketState(stateId);
        String defaultStateName = getStateName(stateId);

        return bucketState.textureStateName() != null
                ? bucketState.textureStateName().resolve(owner, world, itemStack, defaultStateName)
                : defaultStateName;
    }

    /**
     * This is a live view of the registry keys, so it changes with any later registerState.
     */
    public static Set<NamespaceID> getRegisteredStateIds() { return STATE_REGISTRY.keySet(); }
    public static boolean isFluid(NamespaceID id) { return getBucketState(id).fluidBlock() != null; }
    public static boolean isEdible(NamespaceID id) { return getBucketState(id).isEdible(); }
    /**
     * Counts every registered state, including empty.
     */
    public static int getMaxStates() { return STATE_REGISTRY.size(); }

    @Override
    public int getHealAmount(ItemStack itemstack) { return getBucketState(getState(itemstack)).healAmount(); }

    @Override
    public int getTicksPerHeal(ItemStack stack) { return getBucketState(getState(stack)).ticksPerHeal(); }

    // Finds the registered bucket state matching the fluid block at the given position
    @Nullable
    private NamespaceID getFluidStateAt(World world, TilePosc tilePos) {
        Block<?> blockAtPos = world.getBlockType(tilePos);

        for (Map.Entry<NamespaceID, BucketState> entry : STATE_REGISTRY.entrySet()) {
            BucketState state = entry.getValue();

            // Check if block has the specific pickup tag (e.g., IS_WATER)
            if (state.pickupTag() != null && blockAtPos.hasTag(state.pickupTag())) {
                return entry.getKey();
            }

            // Fallback to exact block match
            if (state.fluidBlock() != null && (state.fluidBlock() == blockAtPos ||
                    BlockLogicFluid.isStillEquivalentToFlowing(state.fluidBlock(), blockAtPos))) {
                return entry.getKey();
            }
        }
        return null;
    }

    // Holds the maximum number of charges a bucket can hold
    public final int maxCharges;

    public ItemBucket(@NotNull String name, @NotNull String namespaceId, int id, int maxCharges) {
        super(name, namespaceId, id, 0, 0, false, 64);
        this.maxCharges = maxCharges;
        // Only empty buckets actually stack to 64; getItemStackLimit caps filled ones at 1.
        this.maxStackSize = 64;
    }

    @Override
    @NotNull
    public String getLanguageKey(@NotNull ItemStack itemStack) {
        NamespaceID state = getState(itemStack);
        if (STATE_EMPTY.equals(state)) { return super.getKey(); }
        // Underscores are stripped from the state name, so a state named "hot_water" would give
        // the key suffix ".hotwater".
        return super.getKey() + "." + getStateName(state).replace("_", "");
    }

    @Override
    public boolean interactsWithFluid(@NotNull ItemStack selfStack) {
        NamespaceID currentStateId = ItemBucket.getState(selfStack);
        BucketState currentState = ItemBucket.getBucketState(currentStateId);

        // Bucket cannot interact with the world if it holds a non-placeable and edible state (e.g., Milk).
        if (!currentState.canPlace() && currentState.isEdible()) {
            return false;
        }

        // Empty buckets always interact; filled buckets only while not full.
        return STATE_EMPTY.equals(currentStateId) || ItemBucket.getCharges(selfStack) < maxCharges;
    }

    @Override
    public boolean interactsWithEntity(@NotNull ItemStack selfStack, @NotNull Entity entity) {
        if (!super.interactsWithEntity(selfStack, entity)) { return false; }

        NamespaceID currentStateId = ItemBucket.getState(selfStack);
        BucketState currentState = ItemBucket.getBucketState(currentStateId);

        // Same rule as interactsWithFluid: only edible, non-placeable contents turn entity
        // interaction off.
        return currentState.canPlace() || !currentState.isEdible();
    }

    // Handles entity interactions; returns status of modifying the player's actual inventory stack
    @Override
    public boolean useOnEntity(@NotNull ItemStack selfStack, @NotNull Player player, @NotNull Mob mob) {
        NamespaceID currentStateId = ItemBucket.getState(selfStack);
        BucketState currentState = ItemBucket.getBucketState(currentStateId);

        // Edible, non-placeable contents report no change, so the inventory slot is left alone.
        if (currentState.isEdible() && !currentState.canPlace()) {
            return false;
        }

        int oldSize = selfStack.stackSize;
        ItemStack newStack = handleEntityClick(selfStack, mob.world, player, mob);
        // An emptied stack becomes null so the slot is cleared rather than left holding zero
        // items.
        if (newStack.stackSize <= 0) { newStack = null; }

        // When newStack is null, the first clause is already true, so stackSize is never read on
        // null.
        boolean isDifferent = newStack != selfStack || oldSize != newStack.stackSize;

        if (isDifferent) {
            player.inventory.setItem(player.inventory.getCurrentSlot(), newStack);
        }
        return isDifferent;
    }

    // Handles scooping fluids from the world or "emptying" the bucket back into the world
    @Override
    public boolean onUseOnBlock(@NotNull ItemStack selfStack, @NotNull World world,
                          @Nullable Player player, @NotNull TilePosc tilePos,
                          @NotNull Side side, double xHit, double yHit) {
        // A single UseResult shared by every call to this method; its fields are reset under the
        // lock below so one call's outcome never carries into the next.
        interface Shared { @NotNull UseResult result = new UseResult(); }

        NamespaceID currentStateId = ItemBucket.getState(selfStack);
        BucketState currentState = ItemBucket.getBucketState(currentStateId);

        if (currentState.isEdible() && !currentState.canPlace()) {
            return false;
        }

        UseResult result = null;
        // Reset, pickup, placement and the reading of the outcome all use the shared result, so
        // they run inside one lock on it.
        synchronized (Shared.result) {
            Shared.result.used = false;
            Shared.result.itemStack = null;

            // --- 1. World Fluid Scooping Logic ---
            if (world.getBlockData(tilePos) == 0) { // Only scoop from source blocks
                NamespaceID targetStateId = getFluidStateAt(world, tilePos);
                boolean isEmptyScoop = STATE_EMPTY.equals(currentStateId);
                // A filled bucket refills only from the same fluid it holds, and only while below
                // maxCharges.
                boolean isRefillScoop = !isEmptyScoop && currentStateId.equals(targetStateId)
                        && ItemBucket.getCharges(selfStack) < maxCharges;

                if (targetStateId != null && (isEmptyScoop || isRefillScoop)) {
                    result = tryPickupFluid(selfStack, world, player, tilePos, targetStateId, Shared.result);
                }
            }

            // --- 2. Fluid Placement Logic ---
            if (result == null) {
                if (!currentState.canPlace()) {
                    return false;
                }

                NamespaceID aimedFluid = getFluidStateAt(world, tilePos);

                // Clicking the same fluid with a bucket that is not full returns the untouched
                // shared result, so it neither scoops nor pours; for example, flowing water
                // clicked with a half-full water bucket does nothing.
                if (currentStateId.equals(aimedFluid) && ItemBucket.getCharges(selfStack) < maxCharges) {
                    result = Shared.result;
                } else {
                    result = tryPlaceFluid(selfStack, world, player, tilePos, side, Shared.result);
                }
            }

            // The result is never null here: it comes from tryPickupFluid or from the branch above,
            // and the only other path has already returned.
            if (result.used && result.itemStack != null) {
                player.inventory.setItem(player.inventory.getCurrentSlot(), result.itemStack);
            }
            return result.used;
        }
    }

    @Override
    public ItemStack onUse(@NotNull ItemStack itemStack, @NotNull World world, @NotNull Player player) {
        return handleAirClick(itemStack, world, player);
    }

    protected static class UseResult {
        public boolean used = false;
        @Nullable public ItemStack itemStack = null;
    }

    // Handles the scooping mechanics for the bucket
    @NotNull
    protected UseResult tryPickupFluid(@NotNull ItemStack itemStack, @NotNull World world,
            @NotNull Player player, @NotNull TilePosc tilePos,
            @NotNull NamespaceID targetState, @NotNull UseResult result) {
        // The block is left untouched when the player may not mine it; the shared result keeps
        // used set to false.
        if (!world.canMineBlock(player, tilePos)) {
            return result;
        }

        // The source block is removed before the bucket is updated; nothing later in this method
        // undoes the removal.
        world.setBlockTypeNotify(tilePos, Blocks.AIR);
        world.playSoundEffect(player, SoundCategory.WORLD_SOUNDS, tilePos.x() + 0.5F, tilePos.y() + 0.5F,
                tilePos.z() + 0.5F, "item.pickup", 2.2F, 0.5F);
        result.used = true;

        // Only empty buckets can be stacked, so a stack splits off one filled bucket with 1 charge
        // and the reduced stack stays in hand.
        if (itemStack.stackSize > 1) {
            result.itemStack = splitBucket(itemStack, player, targetState, world);
            return result;
        }

        NamespaceID currentState = ItemBucket.getState(itemStack);
        if (STATE_EMPTY.equals(currentState)) {
            ItemBucket.setState(itemStack, targetState);
            ItemBucket.setCharges(itemStack, 1);
        } else {
            ItemBucket.setCharges(itemStack, ItemBucket.getCharges(itemStack) + 1);
        }

        result.itemStack = itemStack;
        return result;
    }

    // Handles the placing mechanics for the bucket
    @NotNull
    protected UseResult tryPlaceFluid(@NotNull ItemStack itemStack, @NotNull World world,
            @NotNull Player player, @NotNull TilePosc tilePos,
            @NotNull Side side, @NotNull UseResult result) {
        if (!world.canMineBlock(player, tilePos)) {
            return result;
        }

        NamespaceID stateId = ItemBucket.getState(itemStack);
        BucketState bucketState = getBucketState(stateId);

        if (bucketState.fluidBlock() == null) {
            return result;
        }

        Block<?> blockAtPos = world.getBlockType(tilePos);

        // Adjust position to adjacent block if the target isn't replaceable
        if (!blockAtPos.hasTag(BlockTags.PLACE_OVERWRITES) && !blockAtPos.hasTag(BlockTags.BROKEN_BY_FLUIDS)) {
            // Fluid goes into the clicked block only if that block is overwritten on placement or
            // broken by fluids; otherwise it goes into the neighbour on the clicked side.
            tilePos = tilePos.add(side, new TilePos());
        }

        if (!world.canBlockIdBePlacedAt(bucketState.fluidBlock().id(), tilePos, true, side)) {
            return result;
        }

        // The side effect runs before the fluid block is set and still runs if the set below
        // fails.
        if (bucketState.placementAction() != null) {
            bucketState.placementAction().accept(world, tilePos);
        }

        // The replaced block and its data are read before they are overwritten, so the drop below
        // uses the old block.
        Block<?> replacedBlock = world.getBlockType(tilePos);
        int replacedData = world.getBlockData(tilePos);

        if (!world.setBlockTypeNotify(tilePos, bucketState.fluidBlock())) {
            return result;
        }

        replacedBlock.dropWithCause(world, EnumDropCause.WORLD, tilePos, replacedData, null, null);

        // Game modes without block consumption place fluid and keep the charge.
        if (player.getGamemode().hasBlockConsumption()) {
            ItemBucket.setCharges(itemStack, ItemBucket.getCharges(itemStack) - 1);

            // At 0 charges setCharges has already removed both tags; the bucket then reads as
            // empty.
            if (ItemBucket.getCharges(itemStack) == 0) {
                ItemBucket.setState(itemStack, STATE_EMPTY);
            }
        }

        if (bucketState.soundPath() != null) {
            world.playSoundEffect(player, SoundCategory.WORLD_SOUNDS, tilePos.x() + 0.5F, tilePos.y() + 0.5F,
                    tilePos.z() + 0.5F, bucketState.soundPath(), 1.0F, 1.0F);
        }

        result.used = true;
        result.itemStack = itemStack;
        return result;
    }

    // Handles instantaneous "air" interactions, typically for consuming liquids
    protected ItemStack handleAirClick(ItemStack itemStack, World world, Player player) {
        NamespaceID state = ItemBucket.getState(itemStack);

        if (ItemBucket.isEdible(state)) {
            return handleEdibleConsumption(itemStack, world, player);
        }

        return itemStack;
    }

    // Reserved hook for specialized entity-interaction mechanics
    protected ItemStack handleEntityClick(@NotNull ItemStack itemStack, @NotNull World world,
            @NotNull Player player, @NotNull Entity mob) {
        return handleAirClick(itemStack, world, player);
    }

    // Logic for consuming a bucket's edible contents for healing effects
    protected ItemStack handleEdibleConsumption(@NotNull ItemStack itemStack, @NotNull World world,
            @NotNull Player player) {
        NamespaceID state = ItemBucket.getState(itemStack);
        BucketState bucketState = ItemBucket.getBucketState(state);

        // Milk is drunk even at full health; other edible states are eaten only when the player is
        // hurt.
        if (player.getHealth() < player.getMaxHealth() || STATE_MILK.equals(state)) {
            player.eatFood(itemStack);

            // States with 10 or more ticks per heal use the longer bite sound; ice cream, at 4
            // ticks, uses the short one.
            String sound = bucketState.ticksPerHeal() >= 10 ? "random.bite_extended" : "random.bite";
            // Volume varies within about 0.4 to 0.6 and pitch within about 1.0 to 1.2.
            world.playSoundAtEntity(player, player, sound, 0.5F + (itemRand.nextFloat() - itemRand.nextFloat()) * 0.1F, 1.1F + (itemRand.nextFloat() - itemRand.nextFloat()) * 0.1F);

            // A single bucket is swapped for its container, which has one charge fewer. From a
            // larger stack, one bucket is consumed and its container goes into the inventory.
            if (itemStack.stackSize == 1) {
                return getContainerItemStack(itemStack);
            } else {
                itemStack.stackSize--;
                ItemStack container = getContainerItemStack(itemStack);
                player.inventory.insertItem(container, true);
            }
        }

        return itemStack;
    }

    public static void useBucket(ItemStack itemStack, Player player, World world, NamespaceID targetState) {
        boolean isStacked = itemStack.stackSize > 1;
        NamespaceID currentState = ItemBucket.getState(itemStack);
        // A stack whose item is not an ItemBucket is allowed only one charge.
        int limit = itemStack.getItem() instanceof ItemBucket bucket ? bucket.maxCharges : 1;

        // Allow usage if the bucket is empty OR if it contains the same state and isn't full
        if (STATE_EMPTY.equals(currentState) || (currentState.equals(targetState) && ItemBucket.getCharges(itemStack) < limit)) {

            if (!isStacked) {
                if (STATE_EMPTY.equals(currentState)) {
                    ItemBucket.setState(itemStack, targetState);
                }
                ItemBucket.setCharges(itemStack, ItemBucket.getCharges(itemStack) + 1);
            } else {
                // The split result is not needed here because the stack is shrunk in place.
                splitBucket(itemStack, player, targetState, world);
            }
        }
    }

    // Handles stack management and dropping logic when interacting with multiple buckets
    protected static ItemStack splitBucket(@NotNull ItemStack itemStack, @NotNull Player player,
            NamespaceID state, @NotNull World world) {
            // Callers invoke this only when stackSize > 1, so the original stack never drops to 0
            // here.
            itemStack.stackSize--;
            ItemStack splitItemStack = new ItemStack(itemStack.getItem(), 1);
            ItemBucket.setState(splitItemStack, state);
            ItemBucket.setCharges(splitItemStack, 1);
            player.inventory.insertItem(splitItemStack, true);

            // Whatever insertItem could not fit stays in splitItemStack and is dropped at the
            // player's tile position.
            if (splitItemStack.stackSize > 0) {
                TilePosc dropPos = new TilePos(player);
                world.dropItem(dropPos, splitItemStack);
            }
        return itemStack;
    }

    /**
     * Gets the number of charges on the bucket used for mechanics.
     *
     * @param stack The ItemStack containing the item to check.
     * @return The number of charges recorded in NBT data.
     */
    public static int getCharges(@NotNull ItemStack stack) {
        // A missing Charges tag reads as 0.
        return stack.getData().getIntegerOrDefault("Charges", 0);
    }

    /**
     * Updates the number of charges on the bucket used for mechanics.
     *
     * @param stack The ItemStack containing the item to update.
     * @param charges The number of charges to set.
     */
    public static void setCharges(@NotNull ItemStack stack, int charges) {
        CompoundTag tag = stack.getData();

        // Zero or negative charges mean empty, so State is removed along with Charges.
        if (charges <= 0) {
            tag.getValue().remove("State");
            tag.getValue().remove("Charges");
        } else {
            tag.putInt("Charges", charges);
        }
    }

    /**
     * Retrieves the current fluid or content state of the item.
     *
     * <p>Used to determine if the bucket is empty or what liquid it contains.</p>
     *
     * @param stack The ItemStack to check.
     * @return The state id, defaulting to STATE_EMPTY if no valid state is found.
     */
    public static NamespaceID getState(@NotNull ItemStack stack) {
        CompoundTag tag = stack.getData();

        // A missing, empty or unparsable State reads as empty. A parsable but unregistered id is
        // returned as is, and getBucketState then treats it as empty.
        if (tag.containsKey("State")) {
            String stateString = tag.getString("State");
            if (!stateString.isEmpty()) {
                try {
                    return NamespaceID.fromPool(stateString);
                } catch (HardIllegalArgumentException ignored) {}
            }
        }
        return STATE_EMPTY;
    }

    /**
     * Updates the fluid or content state of the item.
     *
     * @param stack The ItemStack to modify.
     * @param state The new state id to apply (e.g., STATE_WATER, STATE_LAVA).
     */
    public static void setState(@NotNull ItemStack stack, NamespaceID state) {
        CompoundTag tag = stack.getData();

        // Clearing to empty also removes Charges. Setting any other state writes only State, so
        // callers set charges afterwards.
        if (state == null || STATE_EMPTY.equals(state)) {
            tag.getValue().remove("State");
            tag.getValue().remove("Charges");
        } else {
            tag.putString("State", state.toString());
        }
    }

    @Override
    public int getItemStackLimit(@Nullable ItemStack itemStack) {
        // Only empty buckets stack, up to 64; a null stack is treated as empty.
        return itemStack == null || STATE_EMPTY.equals(getState(itemStack)) ? 64 : 1;
    }

    @Override public boolean hasContainerItem(ItemStack stack) { return true; }

    @Override
    public ItemStack getContainerItemStack(ItemStack itemstack) {
        // The container is a single copy holding one charge fewer: 3 charges give 2, while 1 or 0
        // give an empty bucket.
        ItemStack leftover = itemstack.copy();
        leftover.stackSize = 1;
        int currentCharges = getCharges(leftover);

        if (currentCharges > 1) {
            setCharges(leftover, currentCharges - 1);
        } else {
            setState(leftover, STATE_EMPTY);
        }
        return leftover;
    }

    /** Helper to create a pre-filled bucket */
    public static ItemStack createItemStack(Item type, NamespaceID state, int charges) {
        ItemStack stack = new ItemStack(type);
        // State is set before charges; charges of 0 or less remove the state again and leave an
        // empty bucket.
        setState(stack, state);
        setCharges(stack, charges);
        return stack;
    }

    /** Helper to create a bucket with a state but no charges (useful for recipe inputs) */
    public static ItemStack createRecipeInput(Item type, NamespaceID state) {
        ItemStack stack = new ItemStack(type);
        // Writes State without Charges, so getCharges on this stack returns 0.
        setState(stack, state);
        return stack;
    }

    @Override
    public void onUseByActivator(@NotNull ItemStack selfStack, @NotNull World world,
            @NotNull TileEntityActivator activator, @NotNull Random random,
            @NotNull TilePosc blockPos, @NotNull Direction direction,
            double offX, double offY, double offZ) {

        NamespaceID currentStateId = getState(selfStack);
        BucketState currentState = getBucketState(currentStateId);
        TilePos posAhead = blockPos.add(direction, new TilePos());
        Block<?> blockAhead = world.getBlockType(posAhead);

        boolean isEmptyScoop = STATE_EMPTY.equals(currentStateId);
        // An activator milks cows only with an empty bucket or a milk bucket below maxCharges.
        boolean isMilkScoop = STATE_MILK.equals(currentStateId) && getCharges(selfStack) < maxCharges;

        // --- 1. Milking Logic ---
        if (isEmptyScoop || isMilkScoop) {
            // The search box is exactly the one block in front of the activator.
            AABBd cowArea = new AABBd(posAhead.x, posAhead.y, posAhead.z, posAhead.x + 1, posAhead.y + 1, posAhead.z + 1);
            List<MobCow> cows = world.getEntitiesWithinAABB(MobCow.class, cowArea);

            if (!cows.isEmpty()) {
                // Stack >1 requires an Activator that can distribute the item result
                if (selfStack.stackSize > 1 && !canActivatorAccept(activator, selfStack.getItem(), STATE_MILK)) {
                    return;
                }

                world.playSoundEffect(null, SoundCategory.WORLD_SOUNDS, posAhead.x + 0.5F, posAhead.y + 0.5F, posAhead.z + 0.5F, "item.pickup", 2.2F, 0.5F);
                handleActivatorFill(selfStack, STATE_MILK, activator);
                return;
            }
        }

        // --- 2. Fluid Scooping Logic ---
        boolean isSourceBlock = world.getBlockData(posAhead) == 0;

        if (isSourceBlock) {
            NamespaceID targetStateId = getFluidStateAt(world, posAhead);

            // Ensure the ahead block is a valid fluid source and the bucket can hold the result
            if (targetStateId != null && (isEmptyScoop || (currentStateId.equals(targetStateId) && getCharges(selfStack) < maxCharges))) {

                if (selfStack.stackSize > 1 && !canActivatorAccept(activator, selfStack.getItem(), targetStateId)) {
                    return;
                }

                world.setBlockTypeNotify(posAhead, Blocks.AIR);
                world.playSoundEffect(null, SoundCategory.WORLD_SOUNDS, posAhead.x + 0.5F, posAhead.y + 0.5F, posAhead.z + 0.5F, "item.pickup", 2.2F, 0.5F);
                handleActivatorFill(selfStack, targetStateId, activator);
                return;
            }
        }

        // --- 3. Fluid Placement Logic ---
        if (currentState.canPlace() && currentState.fluidBlock() != null) {
            // Bucket only "pours" into blocks that are overwritten on placement or broken by fluids
            if (blockAhead.hasTag(BlockTags.PLACE_OVERWRITES) || blockAhead.hasTag(BlockTags.BROKEN_BY_FLUIDS)) {

                if (currentState.soundPath() != null) {
                    world.playSoundEffect(null, SoundCategory.WORLD_SOUNDS, posAhead.x + 0.5F, posAhead.y + 0.5F, posAhead.z + 0.5F, currentState.soundPath(), 1.0F, 1.0F);
                }

                if (currentState.placementAction() != null) {
                    currentState.placementAction().accept(world, posAhead);
                }

                int replacedData = world.getBlockData(posAhead);
                world.setBlockTypeNotify(posAhead, currentState.fluidBlock());
                blockAhead.dropWithCause(world, EnumDropCause.WORLD, posAhead, replacedData, null, null);

                // Activators always spend a charge; there is no game-mode exemption here.
                setCharges(selfStack, getCharges(selfStack) - 1);
                if (getCharges(selfStack) == 0) {
                    setState(selfStack, STATE_EMPTY);
                }
            }
        }
    }

    /**
     * Helper to manage the logic of filling an activator's inventory.
     * Handles the split-stack requirement for stacked items.
     */
    private void handleActivatorFill(ItemStack selfStack, NamespaceID targetStateId, TileEntityActivator activator) {
        // The stacked case mirrors splitBucket, but the filled bucket goes into the activator's
        // inventory instead of a player's.
        if (selfStack.stackSize > 1) {
            selfStack.stackSize--;
            ItemStack filledBucket = new ItemStack(selfStack.getItem(), 1);
            setState(filledBucket, targetStateId);
            setCharges(filledBucket, 1);

            for (int i = 0; i < activator.getContainerSize(); ++i) {
                if (!activator.locked(i)) {
                    ItemStack slotStack = activator.getItem(i);
                    if (slotStack == null) {
                        activator.setItem(i, filledBucket);
                        return;
                    } else if (slotStack.itemID == filledBucket.itemID && getState(slotStack).equals(getState(filledBucket)) && slotStack.stackSize < slotStack.getMaxStackSize()) {
                        slotStack.stackSize++;
                        return;
                    }
                }
            }
        } else {
            // A single bucket is filled in place: an empty one gets the new state at 1 charge, a
            // filled one gains a charge.
            if (STATE_EMPTY.equals(getState(selfStack))) {
                setState(selfStack, targetStateId);
                setCharges(selfStack, 1);
            } else {
                setCharges(selfStack, getCharges(selfStack) + 1);
            }
        }
    }

    /**
     * Checks if there is room/compatibility in the activator for the filled bucket result.
     */
    private boolean canActivatorAccept(TileEntityActivator activator, Item item, NamespaceID targetState) {
        for (int i = 0; i < activator.getContainerSize(); ++i) {
            if (!activator.locked(i)) {
                ItemStack slot = activator.getItem(i);
                // An unlocked slot accepts the result if it is empty or holds the same item and
                // state below its maximum stack size.
                if (slot == null || (slot.itemID == item.id && getState(slot).equals(targetState) && slot.stackSize < slot.getMaxStackSize())) {
                    return true;
                }
            }
        }
        return false;
    }
}

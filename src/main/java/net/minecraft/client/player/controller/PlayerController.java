/*
 * Handles the local player's client-side block mining, item use, entity interaction and inventory
 * clicks. Mining keeps state across calls. startDestroyBlock either breaks the block at once or
 * marks it as the target. continueDestroyBlock is called repeatedly and adds block strength to
 * destroyProgress until the block breaks, while stopDestroyBlock resets the progress. tick copies
 * destroyProgress into oDestroyProgress, and render blends the two for the HUD and world crack
 * display. Most actions first require a gamemode that allows interaction and check whether the
 * player is carrying an object. The dig-packet and sync methods do nothing in this class.
 */
package net.minecraft.client.player.controller;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.PlayerLocal;
import net.minecraft.client.gui.hud.HudIngame;
import net.minecraft.client.render.RenderGlobal;
import net.minecraft.core.InventoryAction;
import net.minecraft.core.block.Block;
import net.minecraft.core.block.BlockLogic;
import net.minecraft.core.block.BlockLogicDoor;
import net.minecraft.core.block.Blocks;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.enums.ArtType;
import net.minecraft.core.enums.EnumBlockSoundEffectType;
import net.minecraft.core.item.Item;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.item.tag.ItemTags;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.ICarrySource;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePosc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PlayerController {
    @NotNull
    protected final Minecraft mc;
    /**
     * When set, the next hitBlock call is swallowed and the flag cleared. startDestroyBlock clears
     * it first.
     */
    public boolean cancelLeftClick = false;
    /**
     * Sum of block strengths over continueDestroyBlock calls on the current target; the block
     * breaks once the sum goes above 1.
     */
    protected float destroyProgress;
    /**
     * Value of destroyProgress at the last tick, used by render for interpolation.
     */
    protected float oDestroyProgress;
    /**
     * Number of playDigSound calls still to skip before the next dig sound.
     */
    protected int soundDelay;
    /**
     * Ticks left before an unforced swing is allowed; tick counts it down.
     */
    protected int swingCooldown = 0;
	/**
	 * Number of continueDestroyBlock calls to skip after a break before mining resumes.
	 */
	protected int destroyDelay;
    @Nullable
    protected TilePosc mining;


    public PlayerController(@NotNull Minecraft minecraft) {
        this.mc = minecraft;
    }

    /**
     * In gamemodes without a breaking animation, the block breaks on the first click. Otherwise
     * mining only starts for blocks weaker than 1 per call, and only on a fresh click rather than
     * a repeat. Stronger blocks are left to continueDestroyBlock, which breaks them in one call.
     */
    public void startDestroyBlock(@NotNull TilePosc tilePos, @NotNull Side side, double xHit, double yHit, boolean repeat) {
        cancelLeftClick = false;
        @NotNull World world = Objects.requireNonNull(mc.currentWorld);
        @NotNull Player player = Objects.requireNonNull(mc.thePlayer);

        if (player.getHeldObject() != null) return;
        if (!player.getGamemode().canInteract()) return;

        @NotNull Block<?> mineBlock = world.getBlockType(tilePos);
        // Blocks that fail the collide check cannot be targeted at all.
        if (!mineBlock.canCollideCheck(world.getBlockData(tilePos), false)) return;

        if (!player.getGamemode().hasBlockBreakingAnimation()) {
            swingItem(true);
            @Nullable ItemStack heldItem = player.getCurrentEquippedItem();
            // The swing still plays, but an item with this tag stops the instant break.
            if (heldItem != null && heldItem.getItem().hasTag(ItemTags.PREVENT_CREATIVE_MINING)) return;
            destroyBlock(tilePos, side);
            sendStartDigPacket(tilePos, side, xHit, yHit);
        } else {
            float mineStrength = mineBlock.getStrength(world, tilePos, side, player);
            if (mineStrength < 1.0F && !repeat) {
                sendStartDigPacket(tilePos, side, xHit, yHit);
                this.hitBlock(tilePos, side, xHit, yHit);
                setMineBlock(tilePos);
            }
        }
    }

    public void continueDestroyBlock(@NotNull TilePosc tilePos, @NotNull Side side, double xHit, double yHit) {
        @NotNull World world = Objects.requireNonNull(mc.currentWorld);
        @NotNull Player player = Objects.requireNonNull(mc.thePlayer);
        if (player.getGamemode().hasBlockBreakingAnimation() && player.getGamemode().canInteract() && player.getHeldObject() == null) {
            swingItem(false);
            if (destroyDelay > 0) {
                destroyDelay--;
            } else {
                Block<?> mineBlock = world.getBlockType(tilePos);
                if (mineBlock.canCollideCheck(world.getBlockData(tilePos), false)) {
                    syncCurrentPlayItem();
                    float mineStrength = mineBlock.getStrength(world, tilePos, side, player);
                    // A strength of 1 or more breaks the block in a single call and sets a
                    // one-call delay.
                    if (mineStrength >= 1.0F) {
                        setMineBlock(tilePos);
                        destroyBlock(tilePos, side);
                        sendStartDigPacket(tilePos, side, xHit, yHit);
                        this.destroyProgress = 0.0F;
                        this.oDestroyProgress = 0.0F;
                        this.soundDelay = 0;
                        this.destroyDelay = 1;
                    } else {
                        // Starting on a new position sends the start packet, resets progress and
                        // records the target. Doors are not sent the attack callback here.
                        if (!isMiningBlock(tilePos)) {
                            sendStartDigPacket(tilePos, side, xHit, yHit);
                            if (!(world.getBlockLogic(tilePos, BlockLogic.class) instanceof BlockLogicDoor)) {
                                this.hitBlock(tilePos, side, xHit, yHit);
                            }
                            this.destroyProgress = 0.0F;
                            this.oDestroyProgress = 0.0F;
                            setMineBlock(tilePos);
                        }
                        Objects.requireNonNull(mc.particleEngine).crack(tilePos, side);
                        this.playDigSound(mineBlock, tilePos);
                        this.destroyProgress += mineStrength;
                        // Progress must go past 1, not just reach it. For example, strength 0.25
                        // gives 0.25, 0.5, 0.75, 1.0 and 1.25, so the block breaks on the fifth
                        // call and then waits 5 calls because 0.25 is at most 0.3.
                        if (this.destroyProgress > 1.0F) {
                            destroyBlock(tilePos, side);
                            sendDestroyBlockPacket(tilePos, side, xHit, yHit);
                            setMineBlock(null);
                            this.destroyProgress = 0.0F;
                            this.oDestroyProgress = 0.0F;
                            this.soundDelay = 0;
                            // The stronger each call is, the shorter the pause before the next
                            // block: 2 to 5 calls.
                            if (mineStrength > 0.5F) {
                                this.destroyDelay = 2;
                            } else if (mineStrength > 0.4F) {
                                this.destroyDelay = 3;
                            } else if (mineStrength > 0.3F) {
                                this.destroyDelay = 4;
                            } else {
                                this.destroyDelay = 5;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns whether a swing happened. Unless forced, swings are at least 5 ticks apart.
     */
    public boolean swingItem(boolean force) {
        @NotNull Player player = Objects.requireNonNull(mc.thePlayer);
        if (swingCooldown != 0 && !force) return false;
        player.swingItem();
        swingCooldown = 5;
        return true;
    }

    /**
     * Reads the block and its data before replacing it with air, so onDestroyedByPlayer receives
     * the old values. The held item's beforeBlockDestroyed can cancel the break. The result is
     * true only if the world actually changed the block.
     */
    public boolean destroyBlock(@NotNull TilePosc tilePos, @NotNull Side side) {
        @NotNull World world = Objects.requireNonNull(mc.currentWorld);
        @NotNull Player player = Objects.requireNonNull(mc.thePlayer);

        if (!player.getGamemode().canInteract() || player.getHeldObject() != null) return false;

        @NotNull Block<?> block = world.getBlockType(tilePos);
        int data = world.getBlockData(tilePos);
        setMineBlock(null);

        @Nullable Item heldItem = null;
        @Nullable ItemStack heldItemStack = player.getCurrentEquippedItem();

        if (heldItemStack != null) {
            if (!heldItemStack.beforeBlockDestroyed(world, player, block, tilePos, side)) return false;
            heldItem = heldItemStack.getItem();
        }

        world.playBlockEvent(tilePos, 2001, block.id());
        if (world.setBlockTypeNotify(tilePos, Blocks.AIR)) {
            block.onDestroyedByPlayer(world, tilePos, side, data, player, heldItem);
            return true;
        }
        return false;
    }

    /**
     * Resets progress but only counts the post-break delay down by one per call.
     */
    public void stopDestroyBlock() {
        this.destroyProgress = 0.0F;
        this.oDestroyProgress = 0.0F;
        this.soundDelay = 0;
        if (this.destroyDelay > 0) {
            --this.destroyDelay;
        }
    }

    /**
     * A pending cancelLeftClick consumes this hit instead of notifying the world and the block.
     */
    protected void hitBlock(@NotNull TilePosc tilePos, @NotNull Side side, double xHit, double yHit) {
        if (this.cancelLeftClick) {
            this.cancelLeftClick = false;
            return;
        }

        @NotNull World world = Objects.requireNonNull(mc.currentWorld);
        @NotNull Player player = Objects.requireNonNull(mc.thePlayer);

        if (!player.getGamemode().canInteract() || player.getHeldObject() != null) return;

        world.onBlockHit(player, tilePos, side);
        @NotNull Block<?> block = world.getBlockType(tilePos);
        block.onAttacked(world, tilePos, player, side, xHit, yHit);
    }

    private boolean isMiningBlock(@NotNull TilePosc tilePos) {
        return tilePos.equals(mining);
    }

    private void setMineBlock(@Nullable TilePosc tilePos) {
        mining = tilePos;
    }

    /**
     * Interpolates between ticks. For example, oDestroyProgress 0.25, destroyProgress 0.5 and
     * partialTick 0.4 give 0.25 + 0.25*0.4 = 0.35.
     */
    public void render(float partialTick) {
        @NotNull HudIngame hud = Objects.requireNonNull(mc.hudIngame);
        @NotNull RenderGlobal renderGlobal = Objects.requireNonNull(mc.renderGlobal);

        if (this.destroyProgress <= 0.0F) {
            hud.destroyProgress = 0.0F;
            renderGlobal.destroyProgress = 0.0F;
        } else {
            float lDestroyProgress = this.oDestroyProgress + (this.destroyProgress - this.oDestroyProgress) * partialTick;
            hud.destroyProgress = lDestroyProgress;
            renderGlobal.destroyProgress = lDestroyProgress;
        }
        mc.ppm.render(partialTick);
    }

    public void tick() {
        if (swingCooldown > 0) swingCooldown--;
        syncCurrentPlayItem();
        // Must run once per tick, before more progress is added, so render blends between
        // consecutive tick values.
        this.oDestroyProgress = this.destroyProgress;
        mc.sndManager.tick();
        mc.ppm.tick();
    }

    /**
     * Returns true once something handled the click. With an empty hand, the order is: pick up the
     * block, let the block react, then use the item. Sneaking with an item in hand skips straight
     * to the item.
     */
    public boolean useOrPlaceItemStackOnTile(@NotNull Player player, @NotNull World world, @Nullable ItemStack itemStack, @NotNull TilePosc tilePos, @NotNull Side side, double xPlaced, double yPlaced) {
        if (!player.getGamemode().canInteract()) return false;

        @NotNull Block<?> block = world.getBlockType(tilePos);
        if (player.getHeldObject() == null) {
            // Sneaking with an empty hand tries to pick the block up; sneaking with an item skips block interaction
            if (player.isSneaking() && itemStack == null && ICarrySource.tryPickUpFromWorld(world, player, tilePos) != null) return true;
            if ((!player.isSneaking() || itemStack == null) && block.onInteracted(world, tilePos, player, side, xPlaced, yPlaced)) {
                return true;
            } else if (itemStack == null) {
                return false;
            } else {
                return itemStack.useItemOnBlock(player, world, tilePos, side, xPlaced, yPlaced);
            }
        // Carrying an object
        } else {
            // Without sneaking the block may handle the interaction first
            if (!player.isSneaking() && block.onInteracted(world, tilePos, player, side, xPlaced, yPlaced)) return true;
            if (player.getHeldObject().tryPlace(world, player, tilePos.x(), tilePos.y(), tilePos.z(), side, xPlaced, yPlaced)) {
                player.setHeldObject(null);
                return true;
            }
            return false;
        }
    }

    public boolean useItemStackOnNothing(@NotNull Player player, @NotNull World world, @NotNull ItemStack stack) {
        if (!player.getGamemode().canInteract()) {
            return false;
        }

        int prevStackSize = stack.stackSize;
        @Nullable ItemStack newItemStack = stack.useItem(world, player);
        // Nothing changed if the same stack comes back with the same size, so the click counts as
        // unhandled.
        if (newItemStack == stack && newItemStack.stackSize == prevStackSize) {
            return false;
        }
        // Stores whatever useItem returned, then empties the slot if that is null or used up.
        player.inventory.setItem(player.inventory.getCurrentSlot(), newItemStack);
        if (newItemStack == null || newItemStack.stackSize <= 0) {
            player.inventory.setItem(player.inventory.getCurrentSlot(), null);
        }
        return true;
    }

    /**
     * Unlike useOrPlaceItemStackOnTile, the block's own interaction is skipped, and nothing
     * happens while an object is carried.
     */
    public boolean placeItemStackOnTile(@NotNull Player player, @NotNull World world, @Nullable ItemStack itemStack, @NotNull TilePosc tilePos, @NotNull Side side, double xPlaced, double yPlaced) {
        if (!player.getGamemode().canInteract()) {
            return false;
        } else if (player.getHeldObject() == null) {
            if (itemStack == null) {
                return false;
            }
            return itemStack.useItemOnBlock(player, world, tilePos, side, xPlaced, yPlaced);
        } else {
            return false;
        }
    }

    @NotNull
    public Player createPlayer(@NotNull World world) {
        return new PlayerLocal(mc, world, Objects.requireNonNull(mc.session), Objects.requireNonNull(world.dimension).id);
    }

    public boolean interact(@NotNull Player player, @NotNull Entity entity) {
        if (!player.getGamemode().canInteract()) return false;
        return player.useCurrentItemOnEntity(entity);
    }

    public void attack(@NotNull Player player, @NotNull Entity entity) {
        if (!player.getGamemode().canInteract()) return;
        player.attackTargetEntityWithCurrentItem(entity);
    }

    @Nullable
    public ItemStack handleInventoryMouseClick(int windowId, @NotNull InventoryAction action, int @Nullable [] args, @NotNull Player player) {
        return player.containerMenu.clicked(action, args, player);
    }

    public void handleCloseInventory(int windowId, @NotNull Player player) {
        // Notifies the open menu first, then falls back to the player's own inventory menu.
        player.containerMenu.onCraftGuiClosed(player);
        player.containerMenu = player.inventoryMenu;
    }

    /**
     * Plays on the first call, then skips three, so while mining the sound repeats every fourth
     * call. It is played at the centre of the block.
     */
    public void playDigSound(@NotNull Block<?> block, @NotNull TilePosc tilePos) {
        if (soundDelay <= 0) {
            Objects.requireNonNull(mc.currentWorld).playBlockSoundEffect(null, tilePos.x() + 0.5F, tilePos.y() + 0.5F, tilePos.z() + 0.5F, block, EnumBlockSoundEffectType.DIG);
            soundDelay = 3;
        } else {
            soundDelay--;
        }
    }

    /**
     * Does nothing here. continueDestroyBlock and tick still call it before reading block strength
     * and each tick.
     */
    protected void syncCurrentPlayItem() {
    }

    public void sendStartDigPacket(@NotNull TilePosc tilePos, @NotNull Side side, double xHit, double yHit) {
    }

    public void sendDestroyBlockPacket(@NotNull TilePosc tilePos, @NotNull Side side, double xHit, double yHit) {
    }

    /**
     * Stores the chosen art type on the current player, which must exist.
     */
    public void setPaintingType(@NotNull ArtType art) {
        Objects.requireNonNull(mc.thePlayer).setSelectedArt(art);
    }
}

/*
 * Draws the player's hotbar as a movable HUD element, either as a horizontal strip or rotated into
 * a vertical column, depending on a game setting. The size and anchor getters swap or shift their
 * inherited values when the bar is vertical, so the layout works with the rotated footprint.
 * render first draws the backgrounds through drawOrientedBackgrounds and then draws each slot's
 * item through renderInventorySlot. While a row swap is animating, it slides the previous or next
 * row of the inventory in under a scissor, using row arithmetic modulo 36. renderPreview follows
 * the same drawing path but uses a fixed set of blocks instead of the player's inventory.
 */
package net.minecraft.client.gui.hud.component;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.hud.HudIngame;
import net.minecraft.client.gui.hud.component.layout.Layout;
import net.minecraft.client.option.GameSettings;
import net.minecraft.client.render.Lighting;
import net.minecraft.client.render.Scissor;
import net.minecraft.client.render.item.model.ItemModel;
import net.minecraft.client.render.item.model.ItemModelDispatcher;
import net.minecraft.client.render.renderer.GLRenderer;
import net.minecraft.client.render.renderer.State;
import net.minecraft.client.render.texture.stitcher.IconCoordinate;
import net.minecraft.client.render.texture.stitcher.TextureRegistry;
import net.minecraft.core.block.Blocks;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.player.inventory.container.ContainerInventory;
import net.minecraft.core.util.helper.LightIndexHelper;

import org.jetbrains.annotations.NotNull;

public class HudComponentHotbar extends HudComponentMovable {

    /**
     * Nine blocks, one per slot, shown by renderPreview; its loop reads indexes 0 to 8, so this
     * array must keep at least nine entries.
     */
    private static final ItemStack[] PREVIEW_ITEMS = new ItemStack[]{
            new ItemStack(Blocks.STONE),
            new ItemStack(Blocks.COBBLE_STONE),
            new ItemStack(Blocks.BRICK_CLAY),
            new ItemStack(Blocks.DIRT),
            new ItemStack(Blocks.PLANKS_OAK),
            new ItemStack(Blocks.LOG_OAK),
            new ItemStack(Blocks.LEAVES_OAK_RETRO),
            new ItemStack(Blocks.GLASS),
            new ItemStack(Blocks.SLAB_STONE_POLISHED)
    };

    public HudComponentHotbar(String key, Layout layout) {
        // The base footprint is 187 by 22 in horizontal form: the 182-wide bar is drawn at offset
        // 5 and the 6-wide selector strip at offset 0.
        super(key,187,22,layout);
    }

    private boolean isVertical() {
        return GameSettings.VERTICAL_HOT_BAR.value;
    }

    /**
     * When vertical, width and height swap, so the layout sees the inherited height as the width;
     * the three getters below mirror this.
     */
    @Override
    public int getDisplayedXSize() {
        return this.isVertical() ? super.getDisplayedYSize() : super.getDisplayedXSize();
    }

    @Override
    public int getDisplayedYSize() {
        return this.isVertical() ? super.getDisplayedXSize() : super.getDisplayedYSize();
    }

    @Override
    public int getTrueXSize() {
        return this.isVertical() ? super.getTrueYSize() : super.getTrueXSize();
    }

    @Override
    public int getTrueYSize() {
        return this.isVertical() ? super.getTrueXSize() : super.getTrueYSize();
    }

    /**
     * When horizontal, left and centre anchors are nudged right. The bar texture starts 5 pixels
     * in from the component's left edge, so a left anchor lands on the bar's edge. The bar's
     * centre, at x+96, sits about 2 pixels right of the centre of the 187-wide box. Any other
     * xPosition is returned unchanged, and both checks are exact float comparisons.
     */
    @Override
    public int getDisplayedAnchorX(@NotNull ComponentAnchor anchor) {
        int xAnchor = super.getDisplayedAnchorX(anchor);
        if(!this.isVertical()) {
            if(anchor.xPosition==0){
                xAnchor+=5;
            }
            else if(anchor.xPosition==0.5f){
                xAnchor+=2;
            }
        }

        return xAnchor;
    }

    /**
     * This is the same adjustment as getDisplayedAnchorX, applied to the y axis only when the bar
     * is vertical, because the long axis then runs downward.
     */
    @Override
    public int getDisplayedAnchorY(@NotNull ComponentAnchor anchor) {
        int yAnchor = super.getDisplayedAnchorY(anchor);
        if(this.isVertical()) {
            if(anchor.yPosition==0){
                yAnchor+=5;
            }
            else if(anchor.yPosition==0.5f){
                yAnchor+=2;
            }
        }
        return yAnchor;
    }

    @Override
    public boolean isVisible() {
        return GameSettings.IMMERSIVE_MODE.drawHotbar();
    }

    @Override
    public void render(HudIngame hud, int xSizeScreen, int ySizeScreen, float partialTick) {

        final int x = this.getLayout().getComponentX(this,xSizeScreen);
        final int y = this.getLayout().getComponentY(this,ySizeScreen);


        ContainerInventory inv = mc.thePlayer.inventory;

        boolean isVertical = this.isVertical();

        GLRenderer.setColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        // Maps the hotbar offset to a selector texture index: offset 0 gives (0+27)%36/9 = 3,
        // offset 9 gives 0, and offset 27 gives 2.
        int selectedHotbar = (inv.getHotbarOffset() + 27) % 36 / 9;
        // Holding an object switches the selection frame to its locked texture.
        boolean isLocked = mc.thePlayer.getHeldObject()!=null;
        this.drawOrientedBackgrounds(hud,x,y,selectedHotbar,inv.getCurrentSlot() % 9,isLocked,isVertical);

        GLRenderer.enableState(State.DEPTH_TEST);
        GLRenderer.enableState(State.BLEND);
        Lighting.enableInventoryLight();

        // Start indexes of the rows before and after the current one, wrapped within 36; with
        // offset 0, the previous row starts at 27 and the next at 9.
        int lastHotbarStart = (mc.thePlayer.inventory.getHotbarOffset() + 27) % 36;
        int nextHotbarStart = (mc.thePlayer.inventory.getHotbarOffset() + 9) % 36;
        // A non-zero progress means a row swap is animating. A positive value slides the previous
        // row in from above (from the left when vertical); a negative value slides the next row in
        // from below.
        if (mc.hotbarSwapAnimationProgress != 0.0f) {
            if(isVertical) {
                // Clips drawing to the nine-slot item area, 176 by 16 (or 16 by 176 when
                // vertical), so rows sliding in stay hidden until they enter the bar.
                Scissor.enable(x + 3, y + 8, 16, 176);
            } else {
                Scissor.enable(x + 8, y + 3, 176, 16);
            }

            // Pixel shift along the short axis. With progress 3 and partialTick 0, the shift is
            // 22, exactly one row's depth. The shift shrinks toward 0 as progress nears zero,
            // which brings the current row to rest.
            int animOffsetPrev = (int) (22f * (mc.hotbarSwapAnimationProgress - partialTick) / 3f);
            int animOffsetNext = (int) (22f * (mc.hotbarSwapAnimationProgress + partialTick) / 3f);

            if (mc.hotbarSwapAnimationProgress > 0) {
                for (int itemIndex = 0; itemIndex < 9; itemIndex++) {
                    // The previous row sits one full row, 22 pixels, before the current row and
                    // moves with it.
                    int itemX = isVertical ? x + 3 - 22 + animOffsetPrev : x + 8 + itemIndex * 20;
                    int itemY = isVertical ? y + 8 + itemIndex * 20 : y + 3 - 22 + animOffsetPrev;
                    this.renderInventorySlot(mc, itemIndex + lastHotbarStart, itemX, itemY, partialTick);
                }
                // Restores a white tint before the current row is drawn over the incoming one.
                GLRenderer.setColor4f(1.0f, 1.0f, 1.0f, 1.0f);

                for (int itemIndex = 0; itemIndex < 9; itemIndex++) {
                    int itemX = isVertical ? x + 3 + animOffsetPrev : x + 8 + itemIndex * 20;
                    int itemY = isVertical ? y + 8 + itemIndex * 20 : y + 3 + animOffsetPrev;
                    this.renderInventorySlot(mc, itemIndex + mc.thePlayer.inventory.getHotbarOffset(), itemX, itemY, partialTick);
                }
            } else {
                for (int itemIndex = 0; itemIndex < 9; itemIndex++) {
                    // Mirror case: the next row sits 22 pixels after the current one, and the
                    // negative offset pulls both rows back. For example, progress -3 gives an
                    // offset of -22, which puts the next row at rest.
                    int itemX = isVertical ? x + 3 + 22 + animOffsetNext : x + 8 + itemIndex * 20;
                    int itemY = isVertical ? y + 8 + itemIndex * 20 : y + 3 + 22 + animOffsetNext;
                    this.renderInventorySlot(mc, itemIndex + nextHotbarStart, itemX, itemY, partialTick);
                }
                GLRenderer.setColor4f(1.0f, 1.0f, 1.0f, 1.0f);

                for (int itemIndex = 0; itemIndex < 9; itemIndex++) {
                    int itemX = isVertical ? x + 3 + animOffsetNext : x + 8 + itemIndex * 20;
                    int itemY = isVertical ? y + 8 + itemIndex * 20 : y + 3 + animOffsetNext;
                    this.renderInventorySlot(mc, itemIndex + mc.thePlayer.inventory.getHotbarOffset(), itemX, itemY, partialTick);
                }
            }
        } else {
            GLRenderer.setColor4f(1.0f, 1.0f, 1.0f, 1.0f);

            for (int itemIndex = 0; itemIndex < 9; itemIndex++) {
                int itemX = isVertical ? x + 3 : x + 8 + itemIndex * 20;
                int itemY = isVertical ? y + 8 + itemIndex * 20 : y + 3;
                this.renderInventorySlot(mc, itemIndex + mc.thePlayer.inventory.getHotbarOffset(), itemX, itemY, partialTick);
            }
        }
        // Both the scissor and the lighting are switched off on every path, including the one that
        // never enabled the scissor.
        Scissor.disable();
        Lighting.disable();
    }


    @Override
    public void renderPreview(Gui gui, @NotNull Layout layout, int xSizeScreen, int ySizeScreen) {

        final int x = layout.getComponentX(this,xSizeScreen);
        final int y = layout.getComponentY(this,ySizeScreen);
        boolean isVertical = this.isVertical();

        GLRenderer.setColor4f(1.0F, 1.0F, 1.0F, 1.0F);


        // The fixed selector index 3 matches what render derives for hotbar offset 0; slot 0 is
        // selected and the frame is not locked.
        this.drawOrientedBackgrounds(gui,x,y,3,0,false,isVertical);

        GLRenderer.enableState(State.DEPTH_TEST);
        GLRenderer.enableState(State.BLEND);
        Lighting.enableInventoryLight();

        GLRenderer.setColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        for (int itemIndex = 0; itemIndex < 9; itemIndex++) {
            int itemX = isVertical ? x + 3 : x + 8 + itemIndex * 20;
            int itemY = isVertical ? y + 8 + itemIndex * 20 : y + 3;

            this.renderItem(mc,PREVIEW_ITEMS[itemIndex],itemX,itemY);
        }
        Lighting.disable();
    }

    /**
     * Draws three layers in order: the bar, the selector strip for the current row, and the 24 by
     * 24 selection frame. Slots step by 20 pixels, so slot 2's frame starts at 4+40=44 and
     * encloses the item drawn at 8+2*20=48, leaving 4 pixels on either side.
     */
    private void drawOrientedBackgrounds(Gui gui, int x, int y, int selectedHotbar, int currentSlotIndex, boolean isLocked, boolean isVertical) {

        IconCoordinate selectorDots = TextureRegistry.getTexture("minecraft:gui/hud/hotbar_selector" + selectedHotbar);

        String selTexture = "minecraft:gui/hud/hotbar_selection" + (isLocked ? "_locked" : "");

        // The vertical case reuses the horizontal coordinates under a 90 degree rotation about z.
        // A point (u, v) lands at (x+22-v, y+u), so the 22-deep bar fills x to x+22 and runs
        // downward from y. pushFrame and popFrame keep this transform from reaching the item
        // drawing.
        if (isVertical) {
            GLRenderer.pushFrame();
            GLRenderer.modelM4f().translate(x + 22, y, 0.0f);
            GLRenderer.modelM4f().rotate((float) Math.toRadians(90.0), 0.0f, 0.0f, 1.0f);

            gui.drawGuiIcon(5, 0, 182, 22, TextureRegistry.getTexture("minecraft:gui/hud/hotbar"));
            gui.drawGuiIcon(0, 0, 6, 22, selectorDots);
            gui.drawGuiIcon(4 + currentSlotIndex * 20, -1, 24, 24, TextureRegistry.getTexture(selTexture));

            GLRenderer.popFrame();
        } else {
            gui.drawGuiIcon(x+5, y, 182, 22, TextureRegistry.getTexture("minecraft:gui/hud/hotbar"));
            gui.drawGuiIcon(x, y, 6, 22, selectorDots);
            gui.drawGuiIcon(x+4 + currentSlotIndex * 20, y-1, 24, 24, TextureRegistry.getTexture(selTexture));
        }
    }

    /**
     * Reads mainInventory directly, so itemIndex must be a valid index into it. With row starts of
     * 0, 9, 18 or 27 plus 0 to 8, the index stays within 0 to 35. Empty slots draw nothing.
     */
    private void renderInventorySlot(Minecraft mc, int itemIndex, int x, int y, float partialTick) {
        ItemStack itemstack = mc.thePlayer.inventory.mainInventory[itemIndex];

        if (itemstack == null) {
            return;
        }


        ItemModel itemModel = ItemModelDispatcher.getInstance().getDispatch(itemstack.getItem());
        // Interpolated pop amount; the icon is distorted only while this value is positive.
        float animProgress = (itemstack.animationsToGo - partialTick);

        if (animProgress > 0.0f) {
            GLRenderer.pushFrame();

            // Squashes the width by 1/scale and stretches the height by (scale+1)/2 around (x+8,
            // y+12). At animProgress 5, scale is 2, which gives half the width and 1.5 times the
            // height.
            float scale = 1.0f + animProgress / 5.0f;

            GLRenderer.modelM4f().translate(x + 8, y + 12, 0.0f);
            GLRenderer.modelM4f().scale(1.0f / scale, (scale + 1.0f) / 2.0f, 1.0f);
            GLRenderer.modelM4f().translate(-(x + 8), -(y + 12), 0.0f);
        }


        itemModel.renderGui(GLRenderer.getTessellator(), null, itemstack, x, y, LightIndexHelper.lightIndex2i(15,15), partialTick);

        if (animProgress > 0.0f) {
            GLRenderer.popFrame();
        }

        // The overlay is drawn after popFrame, so the pop scaling does not distort it.
        itemModel.renderItemOverlayIntoGUI(GLRenderer.getTessellator(), mc.font, mc.textureManager, itemstack, x, y, null, 1.0f);
    }

    /**
     * Preview variant with no pop animation and partialTick fixed at 1.
     */
    private void renderItem(Minecraft mc, ItemStack itemStack, int x, int y) {
        ItemModel itemModel = ItemModelDispatcher.getInstance().getDispatch(itemStack.getItem());

        itemModel.renderGui(GLRenderer.getTessellator(), null, itemStack, x, y, LightIndexHelper.lightIndex2i(15,15), 1.0f);
        itemModel.renderItemOverlayIntoGUI(GLRenderer.getTessellator(), mc.font, mc.textureManager, itemStack, x, y, null, 1.0f);
    }

}

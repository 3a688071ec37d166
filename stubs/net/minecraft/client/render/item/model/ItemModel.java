// Stand-in for the host game: draws an item in the GUI, printing the item and its stack count
// at their screen positions (after the model matrix); a bucket also gets its texture state.
package net.minecraft.client.render.item.model;

import net.minecraft.client.Minecraft;
import net.minecraft.client.render.font.FontRenderer;
import net.minecraft.client.render.renderer.GLRenderer;
import net.minecraft.client.render.tessellator.Tessellator;
import net.minecraft.client.render.texture.TextureManager;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.item.ItemBucket;
import net.minecraft.core.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemModel {
	/** Texture state of the last bucket drawn. */
	@Nullable
	public String lastTextureState;

	public void renderGui(@NotNull Tessellator tessellator, @Nullable Entity entity, @NotNull ItemStack stack, int x, int y, int light, float partialTick) {
		String line = "item " + stack.getItem().getLanguageKey(stack) + " " + GLRenderer.toScreen(x, y);
		if (stack.getItem() instanceof ItemBucket) {
			lastTextureState = ItemBucket.getTextureStateName(entity, Minecraft.getMinecraft().currentWorld, stack);
			line += " " + lastTextureState;
		}
		System.out.println(line);
	}

	public void renderItemOverlayIntoGUI(@NotNull Tessellator tessellator, @NotNull FontRenderer font, @Nullable TextureManager textureManager, @NotNull ItemStack stack, int x, int y, @Nullable String text, float alpha) {
		if (text != null || stack.stackSize > 1) System.out.println("count " + (text != null ? text : stack.stackSize) + " " + GLRenderer.toScreen(x, y));
	}
}

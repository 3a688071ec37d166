// Stand-in for the host game: picks the model that draws an item (one plain model for all).
package net.minecraft.client.render.item.model;

import net.minecraft.core.item.Item;

import org.jetbrains.annotations.NotNull;

public class ItemModelDispatcher {
	private static final ItemModelDispatcher INSTANCE = new ItemModelDispatcher();
	private final ItemModel model = new ItemModel();

	@NotNull
	public static ItemModelDispatcher getInstance() {
		return INSTANCE;
	}

	@NotNull
	public ItemModel getDispatch(@NotNull Item item) {
		return model;
	}
}

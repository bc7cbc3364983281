// Stand-in for Bukkit's InventoryClickEvent: a click on a raw slot of a view, and its result.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

	private final InventoryView view;
	private final int rawSlot;
	private final ItemStack currentItem;
	/**
	 * There is no setCancelled here, while in Bukkit cancelling sets this result to DENY.
	 */
	private Result result = Result.DEFAULT;

	public InventoryClickEvent(InventoryView view, int rawSlot, ItemStack currentItem) {
		this.view = view;
		this.rawSlot = rawSlot;
		this.currentItem = currentItem;
	}

	public InventoryView getView() {
		return view;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
}

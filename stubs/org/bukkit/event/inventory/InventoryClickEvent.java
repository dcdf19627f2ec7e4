// Stand-in for the Bukkit API, written from this plug-in's calls: a click on a slot of an open
// inventory. The raw slot counts the open inventory's slots first, then the clicker's own 27 storage
// slots and 9 hotbar slots below it. The current item is null on an empty slot.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

	private final HumanEntity whoClicked;
	private final Inventory inventory;
	private final int rawSlot;

	public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, int rawSlot) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.rawSlot = rawSlot;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public ItemStack getCurrentItem() {
		if (rawSlot < inventory.getSize()) {
			return inventory.getItem(rawSlot);
		}
		int below = rawSlot - inventory.getSize();
		return whoClicked.getInventory().getItem(below < 27 ? below + 9 : below - 27);
	}
}

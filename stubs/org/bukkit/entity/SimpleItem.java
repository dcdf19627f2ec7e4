// Stand-in for the Bukkit server, written from this plug-in's calls: a dropped item stack.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class SimpleItem extends SimpleEntity implements Item {

	private final ItemStack stack;

	public SimpleItem(Location location, ItemStack stack) {
		super(EntityType.DROPPED_ITEM, location);
		this.stack = stack.clone();
	}

	public ItemStack getItemStack() {
		return stack.clone();
	}
}

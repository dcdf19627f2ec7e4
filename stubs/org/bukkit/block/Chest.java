// Stand-in for the Bukkit API, written from this plug-in's calls: the state of a chest.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Chest extends BlockState {

	Inventory getInventory();
}

/*
 * Scheduled task that searches every entity in every server world for a dropped item whose stack
 * equals the given one, and removes that item.
 */
package kit;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Removes a dropped item that still lies in its world.
 */
public class DropRemoveTask implements Runnable {

	private PvP plugin;
	private ItemStack drop;

	public DropRemoveTask(PvP plugin, ItemStack drop) {
		this.plugin = plugin;
		this.drop = drop;
	}

	@Override
	public void run() {
		for (World world : plugin.getServer().getWorlds()) {
			for (Entity entity : world.getEntities()) {
				if (entity instanceof Item && ((Item) entity).getItemStack().equals(drop)) {
					entity.remove();
					// Returning at the first match means at most one entity is removed, even when
					// several equal stacks lie on the ground.
					return;
				}
			}
		}
	}
}

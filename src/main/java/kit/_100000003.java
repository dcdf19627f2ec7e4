package kit;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Removes a dropped item that still lies in its world.
 */
public class _100000003 implements Runnable {

	private PvP plugin;
	private ItemStack isa;

	public _100000003(PvP plugin, ItemStack isa) {
		this.plugin = plugin;
		this.isa = isa;
	}

	@Override
	public void run() {
		for (World world : plugin.getServer().getWorlds()) {
			for (Entity entity : world.getEntities()) {
				if (entity instanceof Item && ((Item) entity).getItemStack().equals(isa)) {
					entity.remove();
					return;
				}
			}
		}
	}
}

/*
 * Scheduled task that turns flight off for one player and puts back the four armour stacks
 * captured when the task was built.
 */
package kit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Ends a Phantom's flight and gives back the armour he wore before it.
 */
public class FlightEndTask implements Runnable {

	private Player player;
	private ItemStack helmet;
	private ItemStack chestplate;
	private ItemStack leggings;
	private ItemStack boots;

	public FlightEndTask(Player player, ItemStack helmet, ItemStack chestplate, ItemStack leggings, ItemStack boots) {
		this.player = player;
		this.helmet = helmet;
		this.chestplate = chestplate;
		this.leggings = leggings;
		this.boots = boots;
	}

	@Override
	public void run() {
		player.setFlying(false);
		player.setAllowFlight(false);
		// The stored stacks overwrite whatever the player wears when the task runs, so any armour
		// changed during flight is replaced.
		player.getInventory().setHelmet(helmet);
		player.getInventory().setChestplate(chestplate);
		player.getInventory().setLeggings(leggings);
		player.getInventory().setBoots(boots);
	}
}

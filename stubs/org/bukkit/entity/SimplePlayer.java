// Stand-in for the Bukkit server, written from this plug-in's calls: a player. What he is sent is
// kept in messages and printed with his name; his permissions are those granted plus all for an op.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Keeps a player's state in plain fields.
 */
public class SimplePlayer extends SimpleLiving implements Player {

	private final Server server;
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Set<String> permissions = new HashSet<String>();
	public final List<String> messages = new ArrayList<String>();
	private Inventory openInventory;
	private boolean sneaking, allowFlight, flying;

	public SimplePlayer(Server server, String name, Location location) {
		super(EntityType.PLAYER, location);
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public void grant(String permission) {
		permissions.add(permission);
	}

	public boolean hasPermission(String permission) {
		// An op passes every check here, while on Bukkit a permission whose default is false is
		// denied to an op who was not granted it.
		return isOp() || permissions.contains(permission);
	}

	public boolean isOp() {
		return server.isOp(name);
	}

	public boolean performCommand(String command) {
		return server.dispatchCommand(this, command);
	}

	/**
	 * A command goes through a PlayerCommandPreprocessEvent first, and runs unless that is cancelled.
	 */
	public void chat(String message) {
		if (message.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
			server.getPluginManager().callEvent(event);
			if (!event.isCancelled()) {
				server.dispatchCommand(this, message.substring(1));
			}
		} else {
			System.out.println("<" + name + "> " + message);
		}
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		System.out.println("[" + name + "] opens " + inventory);
	}

	public void closeInventory() {
		openInventory = null;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneak) {
		sneaking = sneak;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean fly) {
		// Bukkit throws when flying is turned on while allowFlight is false; this stub accepts it.
		flying = fly;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[" + name + "] hears " + sound);
	}
}

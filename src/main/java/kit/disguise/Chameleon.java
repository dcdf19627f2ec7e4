/*
 * Disguises a player by spawning a living entity of a chosen type at their location and tying the
 * disguise's life to that entity. The constructor registers the instance for events, adds the
 * player to the shared Disguise list, spawns the entity, starts the shared unsneak task once and
 * then starts its own health poll. stop() undoes all of this and is reached from that poll, from
 * damage to the entity, from the player quitting, or from a kit change away from Chameleon.
 */
package kit.disguise;

import kit.PvP;
import kit.event.KitChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class Chameleon implements Listener {

	Plugin pl;
	Player player;
	EntityType ent;
	LivingEntity entity;
	int PID;

	public Chameleon(Plugin pl, Player player, EntityType ent) {
		this.pl = pl;
		// Registers itself as a listener until stop().
		Bukkit.getPluginManager().registerEvents(this, Bukkit.getPluginManager().getPlugin(this.pl.getName()));
		this.player = player;
		this.ent = ent;
		Disguise.disguised.add(this.player);
		// The type must be a living one, or this cast throws ClassCastException.
		entity = (LivingEntity) player.getLocation().getWorld().spawnEntity(this.player.getLocation(), this.ent);
		global(pl);
		manage();
	}

	public static Chameleon setup(Plugin plugin, Player player, EntityType type) {
		return new Chameleon(plugin, player, type);
	}

	private void manage() {
		// Checks every tick after a 20-tick delay; for example, health falling from 20 to 9 ends
		// the disguise on the next tick.
		PID = Bukkit.getScheduler().scheduleSyncRepeatingTask(Bukkit.getPluginManager().getPlugin(pl.getName()),
				new Runnable() {
					public void run() {
						if (entity.getHealth() <= 10)
							stop();
					}
				}, 20, 1);
	}

	// One shared task for all disguised players, started only once
	private static void global(Plugin plugin) {
		if (!Disguise.global) {
			Disguise.global = true;
			Disguise.globalPID = Bukkit.getScheduler().scheduleSyncRepeatingTask(
					Bukkit.getPluginManager().getPlugin(plugin.getName()), new Runnable() {
						public void run() {
							for (Player player : Disguise.disguised) {
								player.setSneaking(false);
							}
						}
					}, 20, 20);
		}
	}

	/**
	 * Ends the disguise and unregisters this listener, so later quits and kit changes no longer
	 * reach it.
	 */
	public void stop() {
		// Cancelled first, because the health of 0 set below would otherwise keep meeting the
		// poll's <= 10 check.
		Bukkit.getScheduler().cancelTask(PID);
		entity.setHealth(0);
		Disguise.disguised.remove(player);
		HandlerList.unregisterAll(this);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEntityDamage(EntityDamageByEntityEvent event) {
		if (event.getEntity() instanceof LivingEntity)
			if (event.getEntity().equals(entity))
				stop();
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerQuit(PlayerQuitEvent event) {
		// Players are matched by name, ignoring case.
		if (event.getPlayer().getName().equalsIgnoreCase(player.getName()))
			stop();
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onKitChange(KitChangeEvent event) {
		if (event.getPlayer().getName().equalsIgnoreCase(player.getName()))
			if (PvP.checkKit(event.getFrom(), "Chameleon"))
				stop();
	}

}

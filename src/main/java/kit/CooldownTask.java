package kit;

import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Runs every second from enable: counts each online player's ability cooldown and each kit cooldown
 * down by one, never below zero.
 */
public class CooldownTask implements Runnable {

	private PvP plugin;

	public CooldownTask(PvP plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		for (Player player : plugin.getServer().getOnlinePlayers()) {
			// Only players still in cooldown are lowered, so an ability cooldown stops at zero.
			if (plugin.isInCooldown(player)) {
				plugin.setCooldown(player, plugin.getCooldown(player) - 1);
			}
		}
		// Kit cooldowns count down for every entry, online or not; an entry at zero stays at zero.
		for (Map.Entry<Player, Integer> entry : plugin.kitCooldown.entrySet()) {
			if (entry.getValue() > 0) {
				entry.setValue(entry.getValue() - 1);
			}
		}
	}
}

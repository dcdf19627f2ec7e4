/*
 * Scheduled task that closes one player's double-jump window by setting that player's entry in the
 * plugin's shared doubleJump map to false.
 */
package kit;

import org.bukkit.entity.Player;

/**
 * Ends a player's double jump window.
 */
public class DoubleJumpEndTask implements Runnable {

	private PvP plugin;
	private Player player;

	public DoubleJumpEndTask(PvP plugin, Player player) {
		this.plugin = plugin;
		this.player = player;
	}

	@Override
	public void run() {
		plugin.doubleJump.put(player, false);
	}
}

package kit;

import org.bukkit.entity.Player;

/**
 * Ends a player's double jump window.
 */
public class _100000001 implements Runnable {

	private PvP plugin;
	private Player player;

	public _100000001(PvP plugin, Player player) {
		this.plugin = plugin;
		this.player = player;
	}

	@Override
	public void run() {
		plugin.doubleJump.put(player, false);
	}
}

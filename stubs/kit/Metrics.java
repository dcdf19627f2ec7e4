// Stand-in for the usage-statistics class that PvP.onEnable creates. Its statistics server can't be
// had, so it sends nothing.
package kit;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {

	public Metrics(Plugin plugin) throws IOException {
	}

	/**
	 * Sends nothing, and says so.
	 */
	public boolean start() {
		return false;
	}
}

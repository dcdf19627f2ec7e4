// Stand-in for the Bukkit API, written from this plug-in's calls: an event class's list of handlers,
// which the stand-in's PluginManager looks up statically when a listener registers. The handlers
// themselves are kept by the PluginManager.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {

	public static void unregisterAll(Listener listener) {
		Bukkit.getPluginManager().unregisterEvents(listener);
	}
}

// Stand-in for the Bukkit API, written from this plug-in's calls: a holder of event handlers.
package org.bukkit.event;

public interface Listener {
}

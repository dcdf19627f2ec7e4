// Stand-in for the Bukkit API, written from this plug-in's calls: an event class's list of handlers,
// which the stand-in's PluginManager looks up statically when a listener registers.
package org.bukkit.event;

public class HandlerList {
}

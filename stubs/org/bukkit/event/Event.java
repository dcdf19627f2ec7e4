// Stand-in for the Bukkit API, written from this plug-in's calls: an event. The stand-in keeps the
// cancel flag here for every event, and its PluginManager keeps the handlers.
package org.bukkit.event;

public abstract class Event {

	/**
	 * Shared by all events; Bukkit keeps one per class.
	 */
	private static final HandlerList handlers = new HandlerList();
	private boolean cancelled;

	public HandlerList getHandlers() {
		return handlers;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}

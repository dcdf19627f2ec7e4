/*
 * Event carrying a player with the kit names they move from and to, plus a cancel flag;
 * Chameleon's kit-change handler reads the player and the old kit.
 */
package kit.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class KitChangeEvent extends Event implements Cancellable {
	
	/**
	 * One static list backs both getHandlers and getHandlerList, which Bukkit needs to register
	 * listeners.
	 */
	public static HandlerList handlers = new HandlerList();
	private boolean cancel = false;
	private String to;
	private String from;
	private Player player;
	
	public KitChangeEvent(Player player, String from, String to) {
		this.player = player;
		this.from = from;
		this.to = to;
	}
	
	@Override
	public boolean isCancelled() {
		return cancel;
	}
	
	@Override
	@Deprecated
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public String getFrom() {
		return from;
	}
	
	public String getTo() {
		return to;
	}
	
	@Deprecated
	public void setTo(String to) {
		this.to = to;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}

}

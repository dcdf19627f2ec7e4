// Stand-in for the Bukkit API, written from this plug-in's calls: a player's fishing hook caught
// something or stuck in the ground.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;

public class PlayerFishEvent extends PlayerEvent {

	public enum State {
		FISHING, CAUGHT_ENTITY, IN_GROUND
	}

	private final Entity caught;
	private final Projectile hook;
	private final State state;

	public PlayerFishEvent(Player player, Entity caught, Projectile hook, State state) {
		super(player);
		this.caught = caught;
		this.hook = hook;
		this.state = state;
	}

	public Entity getCaught() {
		return caught;
	}

	public Projectile getHook() {
		return hook;
	}

	public State getState() {
		return state;
	}
}

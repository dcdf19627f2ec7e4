// Stand-in for the Bukkit API, written from this plug-in's calls: an entity is about to explode.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class EntityExplodeEvent extends EntityEvent {

	private final Location location;

	public EntityExplodeEvent(Entity what, Location location) {
		super(what);
		this.location = location;
	}

	public Location getLocation() {
		return location.clone();
	}
}

// Stand-in for the Bukkit API, written from this plug-in's calls: an entity is about to change a block.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityChangeBlockEvent extends EntityEvent {

	public EntityChangeBlockEvent(Entity what) {
		super(what);
	}
}

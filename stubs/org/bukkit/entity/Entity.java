// Stand-in for the Bukkit API, written from this plug-in's calls: a thing in a world.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {

	EntityType getType();

	UUID getUniqueId();

	Location getLocation();

	World getWorld();

	boolean teleport(Location location);

	Vector getVelocity();

	void setVelocity(Vector velocity);

	Entity getPassenger();

	boolean setPassenger(Entity passenger);

	int getFireTicks();

	void setFireTicks(int ticks);

	List<Entity> getNearbyEntities(double x, double y, double z);

	void remove();
}

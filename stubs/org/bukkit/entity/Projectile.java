// Stand-in for the Bukkit API, written from this plug-in's calls: a thing that is shot or thrown.
package org.bukkit.entity;

public interface Projectile extends Entity {

	LivingEntity getShooter();

	void setShooter(LivingEntity shooter);
}

// Stand-in for the Bukkit server, written from this plug-in's calls: one kind for what is shot or
// falls (arrow, snowball, fireball, hook, falling block). A falling block lands with an
// EntityChangeBlockEvent, as on a server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * Unlike on a server, each is Arrow, Fireball and FallingBlock.
 */
public class SimpleProjectile extends SimpleEntity implements Arrow, Fireball, FallingBlock {

	private final Material material;
	private LivingEntity shooter;

	public SimpleProjectile(EntityType type, Location location, Material material) {
		super(type, location);
		this.material = material;
	}

	public Material getMaterial() {
		return material;
	}

	public LivingEntity getShooter() {
		return shooter;
	}

	public void setShooter(LivingEntity shooter) {
		this.shooter = shooter;
	}
}

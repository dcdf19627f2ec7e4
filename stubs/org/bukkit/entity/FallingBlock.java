// Stand-in for the Bukkit API, written from this plug-in's calls: a block that falls as an entity.
package org.bukkit.entity;

import org.bukkit.Material;

public interface FallingBlock extends Entity {

	Material getMaterial();
}

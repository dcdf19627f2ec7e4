// Stand-in for the Bukkit API, written from this plug-in's calls.
package org.bukkit.entity;

public interface Fireball extends Projectile {
}

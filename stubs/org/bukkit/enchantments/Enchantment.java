// Stand-in for the Bukkit API, written from this plug-in's calls: the enchantments it names.
package org.bukkit.enchantments;

/**
 * An enum here; in Bukkit it is a class.
 */
public enum Enchantment {
	PROTECTION_ENVIRONMENTAL, PROTECTION_FALL, PROTECTION_EXPLOSIONS, PROTECTION_PROJECTILE, DAMAGE_ALL, KNOCKBACK,
	FIRE_ASPECT, ARROW_DAMAGE, ARROW_KNOCKBACK, ARROW_INFINITE
}

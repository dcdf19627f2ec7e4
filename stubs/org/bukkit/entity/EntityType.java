// Stand-in for the Bukkit API, written from this plug-in's calls: the kinds of entity.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, ARROW, SNOWBALL, FIREBALL, FISHING_HOOK, FALLING_BLOCK, DROPPED_ITEM, ZOMBIE, SKELETON, CREEPER, PIG, COW
}

// Stand-in for the Bukkit API, written from this plug-in's calls: the materials it names, with the
// most of each that one inventory slot stacks.
package org.bukkit;

public enum Material {
	AIR, STONE, GRAVEL, SPONGE, CHEST, SIGN_POST, WALL_SIGN, STONE_PLATE, PORTAL, WATER, STATIONARY_WATER,
	TORCH, REDSTONE_TORCH_ON,
	WOOD_SWORD(1), STONE_SWORD(1), IRON_SWORD(1), GOLD_SWORD(1), DIAMOND_SWORD(1), BOW(1), ARROW,
	STONE_AXE(1), IRON_AXE(1), WOOD_HOE(1),
	LEATHER_HELMET(1), LEATHER_CHESTPLATE(1), LEATHER_LEGGINGS(1), LEATHER_BOOTS(1),
	CHAINMAIL_HELMET(1), CHAINMAIL_CHESTPLATE(1), CHAINMAIL_LEGGINGS(1), CHAINMAIL_BOOTS(1),
	IRON_HELMET(1), IRON_CHESTPLATE(1), IRON_LEGGINGS(1), IRON_BOOTS(1),
	DIAMOND_HELMET(1), DIAMOND_CHESTPLATE(1), DIAMOND_LEGGINGS(1), DIAMOND_BOOTS(1),
	GOLD_HELMET(1), GOLD_CHESTPLATE(1), GOLD_LEGGINGS(1), GOLD_BOOTS(1),
	MUSHROOM_SOUP(1), BOWL, RED_MUSHROOM, BROWN_MUSHROOM, POTION(1), MAP, NETHER_STAR, FIREBALL, FIREWORK, FEATHER,
	SADDLE(1), BLAZE_ROD;

	private final int maxStackSize;

	Material() {
		this(64);
	}

	Material(int maxStackSize) {
		this.maxStackSize = maxStackSize;
	}

	public int getMaxStackSize() {
		return maxStackSize;
	}

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (RuntimeException e) {
			return null;
		}
	}
}

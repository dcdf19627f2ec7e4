// Stand-in for the Bukkit API, written from this plug-in's calls: one world whose blocks and entities
// are stored, not simulated. Explosions are printed and recorded in explosions, nothing breaks.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.SimpleItem;
import org.bukkit.entity.SimpleLiving;
import org.bukkit.entity.SimpleProjectile;
import org.bukkit.inventory.ItemStack;

public class World {

	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	private final List<Entity> entities = new ArrayList<Entity>();
	public final List<String> explosions = new ArrayList<String>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		if (!blocks.containsKey(key)) {
			blocks.put(key, new Block(this, x, y, z));
		}
		return blocks.get(key);
	}

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	public void addEntity(Entity entity) {
		entities.add(entity);
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	public Entity spawnEntity(Location location, EntityType type) {
		switch (type) {
		case PLAYER:
		case DROPPED_ITEM:
		case FALLING_BLOCK:
			throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
		case ARROW:
		case SNOWBALL:
		case FIREBALL:
		case FISHING_HOOK:
			return new SimpleProjectile(type, location, null);
		default:
			return new SimpleLiving(type, location);
		}
	}

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		return type.cast(spawnEntity(location, EntityType.valueOf(type.getSimpleName().toUpperCase())));
	}

	/**
	 * data is ignored in this stub, unlike Bukkit, where it sets the falling block's block data.
	 */
	public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
		return new SimpleProjectile(EntityType.FALLING_BLOCK, location, material);
	}

	public Item dropItem(Location location, ItemStack item) {
		return new SimpleItem(location, item);
	}

	/**
	 * Records the explosion, changes no block or entity and always returns true, unlike Bukkit,
	 * where an explosion breaks blocks and returns false when cancelled.
	 */
	public boolean createExplosion(Location location, float power) {
		String explosion = "power " + power + " at " + location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
		explosions.add(explosion);
		System.out.println("[" + name + "] explosion of " + explosion);
		return true;
	}
}

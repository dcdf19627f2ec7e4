// Stand-in for the Bukkit server, written from this plug-in's calls: a living entity of 20 health. A
// mob at 0 health is removed; a player at 0 stays. Potion effects are kept, not run.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class SimpleLiving extends SimpleEntity implements LivingEntity {

	private double health = 20;
	private Player killer;
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();

	public SimpleLiving(EntityType type, Location location) {
		super(type, location);
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Keeps any value; Bukkit throws outside 0 to max.
	 */
	public void setHealth(double health) {
		this.health = health;
		if (health <= 0 && getType() != EntityType.PLAYER) {
			remove();
		}
	}

	/**
	 * Fires no damage event, unlike Bukkit.
	 */
	public void damage(double amount) {
		setHealth(Math.max(0, health - amount));
	}

	public void damage(double amount, Entity source) {
		if (source instanceof Player) {
			killer = (Player) source;
		}
		damage(amount);
	}

	public Player getKiller() {
		return killer;
	}

	/**
	 * Replaces an effect of the same type.
	 */
	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public boolean addPotionEffects(Collection<PotionEffect> effects) {
		for (PotionEffect effect : effects) {
			addPotionEffect(effect);
		}
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}
}

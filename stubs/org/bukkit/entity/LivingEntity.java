// Stand-in for the Bukkit API, written from this plug-in's calls: an entity with health and potion
// effects.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {

	double getHealth();

	void setHealth(double health);

	void damage(double amount);

	void damage(double amount, Entity source);

	Player getKiller();

	boolean addPotionEffect(PotionEffect effect);

	boolean addPotionEffects(Collection<PotionEffect> effects);

	void removePotionEffect(PotionEffectType type);

	Collection<PotionEffect> getActivePotionEffects();
}

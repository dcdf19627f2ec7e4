// Stand-in for the Bukkit API, written from this plug-in's calls: an effect of a type, a duration in
// ticks and an amplifier.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * Holds no ambient or particle flags, so equals and serialize here cover only type, duration and
 * amplifier.
 */
public class PotionEffect implements ConfigurationSerializable {

	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		if (type == null) {
			throw new IllegalArgumentException("effect type cannot be null");
		}
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	public int getDuration() {
		return duration;
	}

	public int getAmplifier() {
		return amplifier;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PotionEffect && type == ((PotionEffect) o).type && duration == ((PotionEffect) o).duration
				&& amplifier == ((PotionEffect) o).amplifier;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, duration, amplifier);
	}

	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("effect", type.name());
		map.put("duration", duration);
		map.put("amplifier", amplifier);
		return map;
	}

	public static PotionEffect deserialize(Map<String, Object> map) {
		return new PotionEffect(PotionEffectType.valueOf((String) map.get("effect")), ((Number) map.get("duration")).intValue(),
				((Number) map.get("amplifier")).intValue());
	}

	@Override
	public String toString() {
		return type + " " + amplifier + " for " + duration;
	}
}

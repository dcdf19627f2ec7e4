// Stand-in for the Bukkit API, written from this plug-in's calls: a stack of one material, with
// enchantments and meta. Equal stacks have the same material, amount, enchantments and meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * addEnchantment here takes any enchantment and level, and setItemMeta always returns true, while
 * Bukkit rejects enchantments that do not fit and can return false.
 */
public class ItemStack implements ConfigurationSerializable, Cloneable {

	private final Material type;
	private int amount;
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void addEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return new LinkedHashMap<Enchantment, Integer>(enchantments);
	}

	public ItemMeta getItemMeta() {
		// Gives an empty meta even for air, where Bukkit gives null.
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	/**
	 * Equal but for the amount.
	 */
	public boolean isSimilar(ItemStack o) {
		return o != null && type == o.type && enchantments.equals(o.enchantments) && getItemMeta().equals(o.getItemMeta());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, enchantments, getItemMeta());
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.enchantments.putAll(enchantments);
		copy.setItemMeta(meta);
		return copy;
	}

	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("type", type.name());
		// Writes the amount even when it is 1, which Bukkit leaves out; deserialize here then
		// fails without it, where Bukkit assumes 1.
		map.put("amount", amount);
		if (!enchantments.isEmpty()) {
			Map<String, Object> levels = new LinkedHashMap<String, Object>();
			for (Map.Entry<Enchantment, Integer> e : enchantments.entrySet()) {
				levels.put(e.getKey().name(), e.getValue());
			}
			map.put("enchantments", levels);
		}
		if (meta != null) {
			Map<String, Object> metaMap = new LinkedHashMap<String, Object>();
			metaMap.put("display-name", meta.getDisplayName());
			metaMap.put("lore", meta.getLore());
			map.put("meta", metaMap);
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	public static ItemStack deserialize(Map<String, Object> map) {
		ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.get("amount")).intValue());
		if (map.get("enchantments") != null) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) map.get("enchantments")).entrySet()) {
				item.addEnchantment(Enchantment.valueOf(e.getKey()), ((Number) e.getValue()).intValue());
			}
		}
		Map<String, Object> metaMap = (Map<String, Object>) map.get("meta");
		if (metaMap != null) {
			ItemMeta meta = new ItemMeta();
			meta.setDisplayName((String) metaMap.get("display-name"));
			meta.setLore((List<String>) metaMap.get("lore"));
			item.setItemMeta(meta);
		}
		return item;
	}

	@Override
	public String toString() {
		return amount + " " + type + (enchantments.isEmpty() ? "" : " " + enchantments)
				+ (meta == null || meta.getDisplayName() == null ? "" : " '" + meta.getDisplayName() + "'");
	}
}

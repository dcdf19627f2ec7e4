// Stand-in for the Bukkit API, written from this plug-in's calls: slots of item stacks under a title.
// addItem stores copies: it fills stacks of the same item up to the material's most, then empty slots
// (64 at most in one), and returns what did not fit.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Material;

public class Inventory implements Iterable<ItemStack> {

	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public String getName() {
		return title;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public Iterator<ItemStack> iterator() {
		return Arrays.asList(getContents()).iterator();
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int n = 0; n < add.length; n++) {
			// A null item stops here with NullPointerException; Bukkit rejects it with
			// IllegalArgumentException.
			ItemStack item = add[n].clone();
			for (int i = 0; i < items.length && item.getAmount() > 0; i++) {
				if (item.isSimilar(items[i]) && items[i].getAmount() < item.getType().getMaxStackSize()) {
					int moved = Math.min(item.getAmount(), item.getType().getMaxStackSize() - items[i].getAmount());
					items[i].setAmount(items[i].getAmount() + moved);
					item.setAmount(item.getAmount() - moved);
				}
			}
			for (int i = 0; i < items.length && item.getAmount() > 0; i++) {
				if (items[i] == null) {
					items[i] = item.clone();
					items[i].setAmount(Math.min(item.getAmount(), 64));
					item.setAmount(item.getAmount() - items[i].getAmount());
				}
			}
			if (item.getAmount() > 0) {
				left.put(n, item);
			}
		}
		return left;
	}

	/**
	 * Takes the amount of each item from the stacks of the same item; returns what was not there.
	 */
	public HashMap<Integer, ItemStack> removeItem(ItemStack... remove) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int n = 0; n < remove.length; n++) {
			ItemStack item = remove[n].clone();
			for (int i = 0; i < items.length && item.getAmount() > 0; i++) {
				if (item.isSimilar(items[i])) {
					int taken = Math.min(item.getAmount(), items[i].getAmount());
					items[i].setAmount(items[i].getAmount() - taken);
					item.setAmount(item.getAmount() - taken);
					if (items[i].getAmount() == 0) {
						items[i] = null;
					}
				}
			}
			if (item.getAmount() > 0) {
				left.put(n, item);
			}
		}
		return left;
	}

	public boolean contains(ItemStack item) {
		return Arrays.asList(items).contains(item);
	}

	public void remove(ItemStack item) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && items[i].equals(item)) {
				items[i] = null;
			}
		}
	}

	public void remove(Material material) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && items[i].getType() == material) {
				items[i] = null;
			}
		}
	}

	public void clear() {
		Arrays.fill(items, null);
	}

	@Override
	public String toString() {
		return "'" + title + "' " + Arrays.toString(items);
	}
}

// Stand-in for the Bukkit API, written from this plug-in's calls: a block of the world. A chest keeps
// its inventory and a sign its four lines; getState gives the kind of state that the type has.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {

	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private final String[] lines = { "", "", "", "" };
	private final Inventory inventory = new Inventory(27, "container.chest");

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public BlockState getState() {
		if (type == Material.CHEST) {
			return new ChestState();
		}
		if (type == Material.SIGN_POST || type == Material.WALL_SIGN) {
			return new SignState();
		}
		return new State();
	}

	private class State implements BlockState {
		public Block getBlock() {
			return Block.this;
		}

		/**
		 * Always true here; Bukkit gives false when the block's type changed since getState.
		 */
		public boolean update() {
			return true;
		}
	}

	private class ChestState extends State implements Chest {
		public Inventory getInventory() {
			return inventory;
		}
	}

	/**
	 * A copy of the lines, written back to the block by update().
	 */
	private class SignState extends State implements Sign {
		private final String[] copy = lines.clone();

		public String[] getLines() {
			return copy.clone();
		}

		public String getLine(int index) {
			return copy[index];
		}

		public void setLine(int index, String line) {
			copy[index] = line;
		}

		@Override
		public boolean update() {
			System.arraycopy(copy, 0, lines, 0, lines.length);
			return true;
		}
	}
}

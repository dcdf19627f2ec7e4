// Stand-in for the Bukkit API, written from this plug-in's calls: the state of a block.
package org.bukkit.block;

public interface BlockState {

	Block getBlock();

	boolean update();
}

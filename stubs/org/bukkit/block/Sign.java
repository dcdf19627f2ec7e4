// Stand-in for the Bukkit API, written from this plug-in's calls: the state of a sign.
package org.bukkit.block;

public interface Sign extends BlockState {

	String[] getLines();

	String getLine(int index);

	void setLine(int index, String line);
}

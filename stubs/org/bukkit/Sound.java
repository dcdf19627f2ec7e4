// Stand-in for the Bukkit API, written from this plug-in's calls: the sounds it plays.
package org.bukkit;

public enum Sound {
	EXPLODE, IRONGOLEM_THROW
}

/*
 * Shared static state: disguised players and the single global task's id.
 */
package kit.disguise;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Disguise {
	static List<Player> disguised = new ArrayList<Player>();
	static int globalPID;
	static boolean global;
}

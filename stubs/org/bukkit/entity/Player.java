// Stand-in for the Bukkit API, written from this plug-in's calls: a player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {

	boolean performCommand(String command);

	void chat(String message);

	boolean isSneaking();

	void setSneaking(boolean sneak);

	boolean getAllowFlight();

	void setAllowFlight(boolean flight);

	boolean isFlying();

	void setFlying(boolean fly);

	void playSound(Location location, Sound sound, float volume, float pitch);
}

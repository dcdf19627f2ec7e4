// Stand-in for the Bukkit API, written from this plug-in's calls: a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

	String getName();

	File getDataFolder();

	FileConfiguration getConfig();

	void saveConfig();
}

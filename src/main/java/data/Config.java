package data;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * YAML file wrapper. Unlike the config package classes, it saves only on save() or setLocation.
 */
public class Config {
	public String name;
	public File file;
	public Plugin plugin;
	public Server server;
	public FileConfiguration c;
	
	/**
	 * Constructor with default plugin config.yml
	 * 
	 * @param plugin The plugin
	 */
	public Config(Plugin plugin)
	{
		this.plugin = plugin;
		// Resolves to the same file as the plugin's default config.yml, but this copy is loaded
		// independently of plugin.getConfig().
		File f = new File(plugin.getDataFolder()+"/config.yml");
		build(f);
	}
	
	/**
	 * Constructor with filepath
	 * 
	 * @param path Path to the file
	 */
	public Config(String path)
	{
		File f = new File(path);
		build(f);
	}
	
	/**
	 * Constructor with a file
	 * 
	 * @param f The file
	 */
	public Config(File f)
	{
		build(f);
	}
	
	private void build(File f)
	{
		// Taken from the static Bukkit accessor, so this must run after the server has started.
		server = Bukkit.getServer();
		file = f;
		c = YamlConfiguration.loadConfiguration(file);
	}
	
	/**
	 * Saves the config-file
	 */
	public void save()
	{
		try
		{
			c.save(file);
		} catch (IOException e)
		{
			System.err.println("Could not save "+file.getName());
		}
	}
	
	/**
	 * Sets a location in the config
	 * 
	 * @param path Path in where it should be saved
	 * @param loc The location that will be saved
	 */
	
	public void setLocation(String path, Location loc)
	{
		c.set(path+".world", loc.getWorld().getName());
		c.set(path+".x", loc.getX());
		c.set(path+".y", loc.getY());
		c.set(path+".z", loc.getZ());
		// Yaw and pitch are cast to long, dropping fractions, so 90.5 becomes 90.
		c.set(path+".yaw", (long)loc.getYaw());
		c.set(path+".pitch", (long)loc.getPitch());
		save();
	}
	
	/**
	 * Return the location found in the config-file
	 * @param path The path that the location is saved in
	 * @return The loded location. Will not work if it is not there
	 */
	public Location getLocation(String path)
	{
		String w = c.getString(path+".world");
		double x = c.getDouble(path+".x");
		double y = c.getDouble(path+".y");
		double z = c.getDouble(path+".z");
		long yaw = c.getLong(path+".yaw");
		long pitch = c.getLong(path+".pitch");
		// A missing path gives zero coordinates and a null world, because getWorld receives null.
		return new Location(server.getWorld(w), x, y, z, yaw, pitch);
	}
}

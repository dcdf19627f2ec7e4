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
 * Store for data.yml. Set values on the data field directly and call save(); only setLocation
 * saves by itself.
 */
public class Data {
	public String name;
	public File file;
	public Server server;
	public FileConfiguration data;
	
	/**
	 * Constructor with default plugin data.yml
	 * 
	 * @param plugin The plugin
	 */
	public Data(Plugin plugin)
	{
		// The path is relative to the working directory, so it assumes the server runs from its
		// root folder.
		File f = new File("plugins/"+plugin.getName()+"/data.yml");
		build(f);
	}
	
	/**
	 * Constructor with filepath
	 * 
	 * @param path Path to the file
	 */
	public Data(String path)
	{
		File f = new File(path);
		build(f);
	}
	
	/**
	 * Constructor with a file
	 * 
	 * @param f The file
	 */
	public Data(File f)
	{
		build(f);
	}
	
	private void build(File f)
	{
		name = f.getName();
		file = f;
		server = Bukkit.getServer();
		// A missing file loads as an empty configuration; nothing is created until save() runs.
		data = YamlConfiguration.loadConfiguration(file);
	}
	
	/**
	 * Saves the data-file
	 */
	public void save()
	{
		try
		{
			data.save(file);
		} catch (IOException e)
		{
			System.err.println("Could not save "+name);
		}
	}
	
	/**
	 * Sets a location in the data
	 * 
	 * @param path Path in where it should be saved
	 * @param loc The location that will be saved
	 */
	
	public void setLocation(String path, Location loc)
	{
		data.set(path+".world", loc.getWorld().getName());
		data.set(path+".x", loc.getX());
		data.set(path+".y", loc.getY());
		data.set(path+".z", loc.getZ());
		// Angles are truncated to whole degrees, so 30.8 is stored as 30.
		data.set(path+".yaw", (long)loc.getYaw());
		data.set(path+".pitch", (long)loc.getPitch());
		save();
	}
	
	/**
	 * Return the location found in the data-file
	 * @param path The path that the location is saved in
	 * @return The loded location. Will not work if it is not there
	 */
	public Location getLocation(String path)
	{
		String w = data.getString(path+".world");
		double x = data.getDouble(path+".x");
		double y = data.getDouble(path+".y");
		double z = data.getDouble(path+".z");
		long yaw = data.getLong(path+".yaw");
		long pitch = data.getLong(path+".pitch");
		// An absent entry yields a Location at 0,0,0 with a null world.
		return new Location(server.getWorld(w), x, y, z, yaw, pitch);
	}
}

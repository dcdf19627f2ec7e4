package data;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Store for messages.yml. Lookups fall back to a readable error text instead of null.
 */
public class Messages {
	public String name;
	public File file;
	public Server server;
	public FileConfiguration cfg;
	
	/**
	 * Constructor with default plugin messages.yml
	 * 
	 * @param plugin The plugin
	 */
	public Messages(Plugin plugin)
	{
		// Relative to the working directory, like the data.yml path in Data.
		File f = new File("plugins/"+plugin.getName()+"/messages.yml");
		build(f);
	}
	
	/**
	 * Constructor with filepath
	 * 
	 * @param path Path to the file
	 */
	public Messages(String path)
	{
		File f = new File(path);
		build(f);
	}
	
	/**
	 * Constructor with a file
	 * 
	 * @param f The file
	 */
	public Messages(File f)
	{
		build(f);
	}
	
	private void build(File f)
	{
		name = f.getName();
		file = f;
		server = Bukkit.getServer();
		cfg = YamlConfiguration.loadConfiguration(file);
	}
	
	/**
	 * Saves the messages-file
	 */
	public void save()
	{
		try
		{
			cfg.save(file);
		} catch (IOException e)
		{
			System.err.println("Could not save "+name);
		}
	}
	
	public String getMessage(String what)
	{
		// contains also counts defaults added through addMessage, so those keys resolve even
		// before they are saved.
		if(cfg.contains(what))
		{
			return cfg.getString(what);
		}
		else
		{
			// Returned in place of the message, so a missing key shows up as this text in chat
			// rather than causing an exception.
			return "Could not find message "+what+" in "+name;
		}
	}
	
	public void addMessage(String who, String what)
	{
		// Adds the value only as a default. copyDefaults then writes it into the file on save, but
		// an existing value with the same key is kept.
		cfg.addDefault(who, what);
		cfg.options().copyDefaults(true);
		save();
	}
	
	public void setMessage(String who, String what)
	{
		// Overwrites unconditionally, unlike addMessage.
		cfg.set(who, what);
		save();
	}
}

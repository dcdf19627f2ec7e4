/*
 * Keeps one YAML file on disk in step with an in-memory configuration. Each constructor makes sure
 * the file exists and loads it, and every setter then writes the whole file back. Values are read
 * and written by dotted key, a location is spread over six child keys, and a "generated" flag
 * marks that defaults were written. The Server given to two of the constructors is needed only to
 * turn a stored world name back into a world. String helpers swap ampersand codes for chat colours
 * and insert a player's name.
 */
package config;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ConfigHandler {
	public File f;
	public FileConfiguration cfg;
	private Server server;
	/**
	 * Used only in error messages: it holds the full path for the String constructors and the bare
	 * file name for the File ones.
	 */
	private String name;
	
	/**
	 * ConfigHandler automaticly loads config-file when made.
	 * @param path The path to your config (plugins/name/data.yml)
	 */
	public ConfigHandler(String path)
	{
		name = path;
		f = new File(path);
		try
		{
		if (!f.exists())
		{
			// If the file cannot be created, the failure is only printed and load still runs.
			f.createNewFile();
		}
		}
		catch (Exception e)
		{
			System.out.println("Could not create "+path);
		}
		load();
	}
	
	
	/**
	 * ConfigHandler automaticly loads config-file when made.
	 * @param f The file of your config (plugins/name/data.yml)
	 */
	public ConfigHandler(File f)
	{
		name = f.getName();
		this.f = f;
		try
		{
		if (!this.f.exists())
		{
			this.f.createNewFile();
		}
		}
		catch (Exception e)
		{
			System.out.println("Could not create "+name);
		}
		load();
	}
	
	
	/**
	 * ConfigHandler automaticly loads config-file when made.
	 * @param path The path to your config (plugins/name/data.yml)
	 */
	public ConfigHandler(String path, Server server)
	{
		this.server = server;
		name = path;
		f = new File(path);
		try
		{
		if (!f.exists())
		{
			f.createNewFile();
		}
		}
		catch (Exception e)
		{
			System.out.println("Could not create "+path);
		}
		load();
	}
	
	
	/**
	 * ConfigHandler automaticly loads config-file when made.
	 * @param f The file of your config (plugins/name/data.yml)
	 */
	public ConfigHandler(File f, Server server)
	{
		this.server = server;
		name = f.getName();
		this.f = f;
		try
		{
		if (!this.f.exists())
		{
			this.f.createNewFile();
		}
		}
		catch (Exception e)
		{
			System.out.println("Could not create "+name);
		}
		load();
	}
	
	private void load()
	{
		// Called only from the constructors, before any setter can run.
		cfg = YamlConfiguration.loadConfiguration(f);
	}
	
	public void added()
	{
		setBoolean("generated", true);
	}
	
	public boolean generated()
	{
		return getBoolean("generated");
	}
	//Basic
	public void set(String where, Object what)
	{
		cfg.set(where, what);
		// save writes every key, so each setter call costs one full write of the file.
		save();
	}
	
	public void setInt(String where, int what)
	{
		cfg.set(where, what);
		save();
	}
	
	public void setBoolean(String where, boolean what)
	{
		cfg.set(where, what);
		save();
	}
	
	public void setString(String where, String what)
	{
		cfg.set(where, what);
		save();
	}
	
	public void setDouble(String where, double what)
	{
		cfg.set(where, what);
		save();
	}
	
	public void setLong(String where, long what)
	{
		cfg.set(where, what);
		save();
	}
	
	//Location
	public void setLocation(String where, Location location)
	{
		setString(where+".world", location.getWorld().getName());
		setDouble(where+".x", location.getX());
		setDouble(where+".y", location.getY());
		setDouble(where+".z", location.getZ());
		// The cast drops the fraction toward zero, so a yaw of 93.7 is stored as 93 and a pitch of
		// -45.9 as -45.
		setLong(where+".yaw", (long)location.getYaw());
		setLong(where+".pitch", (long)location.getPitch());
		save();
	}
	
	public Location getLocation(String where)
	{
		String w = getString(where+".world");
		double x = getDouble(where+".x");
		double y = getDouble(where+".y");
		double z = getDouble(where+".z");
		long yaw = getLong(where+".yaw");
		long pitch = getLong(where+".pitch");
		// This needs an instance built with a Server, because the constructors without one leave
		// server null. Missing numbers read as 0.
		return new Location(server.getWorld(w), x, y, z, yaw, pitch);
	}

	//Basic get
	public int getInt(String where)
	{
		return cfg.getInt(where);
	}
	
	public boolean getBoolean(String where)
	{
		return cfg.getBoolean(where);
	}
	
	public String getString(String where)
	{
		return cfg.getString(where);
	}
	
	public double getDouble(String where)
	{
		return cfg.getDouble(where);
	}
	
	public long getLong(String where)
	{
		return cfg.getLong(where);
	}
	
	public Object get(String where)
	{
		return cfg.get(where);
	}
	
	public void save()
	{
		try 
		{
			cfg.save(f);
		}
		catch (IOException e)
		{
			// An IOException is only printed, so callers cannot tell that the write failed, and
			// the values set in memory stay set.
			System.out.println("Could not save "+name);
		}
	}
	
	public String addColor(String str)
	{
		// Applies the twenty-two codes one after another, so "&aOK&r" becomes a green "OK"
		// followed by a reset.
		return str.replaceAll("&0",ChatColor.BLACK+"").replaceAll("&1", ChatColor.DARK_BLUE+"").replaceAll("&2", ChatColor.DARK_GREEN+"").replaceAll("&3", ChatColor.DARK_AQUA+"").replaceAll("&4", ChatColor.DARK_RED+"").replaceAll("&5", ChatColor.DARK_PURPLE+"").replaceAll("&6", ChatColor.GOLD+"").replaceAll("&7", ChatColor.GRAY+"").replaceAll("&8", ChatColor.DARK_GRAY+"").replaceAll("&9", ChatColor.BLUE+"").replaceAll("&a", ChatColor.GREEN+"").replaceAll("&b", ChatColor.AQUA+"").replaceAll("&c", ChatColor.RED+"").replaceAll("&d", ChatColor.LIGHT_PURPLE+"").replaceAll("&e", ChatColor.YELLOW+"").replaceAll("&f", ChatColor.WHITE+"").replaceAll("&k", ChatColor.MAGIC+"").replaceAll("&l", ChatColor.BOLD+"").replaceAll("&m", ChatColor.STRIKETHROUGH+"").replaceAll("&n", ChatColor.UNDERLINE+"").replaceAll("&o", ChatColor.ITALIC+"").replaceAll("&r", ChatColor.RESET+"");
	}
	
	public String addPlayerName(Player player, String str)
	{
		// Every exact, case-sensitive "player" is replaced, even inside other words such as
		// "players".
		return str.replaceAll("player", player.getName());
	}
	
	public String add(String str, Player player)
	{
		// The name is inserted first, and the colour codes are applied afterwards.
		return addColor(addPlayerName(player,str));
	}
	
}

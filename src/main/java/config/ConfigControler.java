/*
 * Wraps the plugin's own configuration so values can be written and read by dotted key, and every
 * write is saved to disk at once. A location is stored as six child keys under one key, and the
 * "generated" flag marks that defaults were written. Text helpers turn ampersand codes into chat
 * colours and put a player's name into message strings.
 */
package config;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ConfigControler {
	Server server;
	Plugin plugin;
	String PlayerDir = "players.";
	String KitDir = "kits.";
	String GameDir = "game.";
	/**
	 * This is the same object the plugin returns from getConfig, so edits made here and elsewhere
	 * share one in-memory config, which plugin.saveConfig writes out.
	 */
	public FileConfiguration cfg;
	
	public ConfigControler(Server server, Plugin plugin) {
		this.server = server;
		this.plugin = plugin;
		this.cfg = this.plugin.getConfig();
	}
	
	public void added()
	{
		setBoolean("generated", true);
	}
	
	public boolean generated()
	{
		// A missing key reads as false, so this stays false until added has run once.
		return getBoolean("generated");
	}
	//Basic
	public void set(String where, Object what)
	{
		// Each setter saves the whole file right after it sets a value, so a series of calls
		// writes the file once per call.
		cfg.set(where, what);
		plugin.saveConfig();
	}
	
	public void setInt(String where, int what)
	{
		cfg.set(where, what);
		plugin.saveConfig();
	}
	
	public void setBoolean(String where, boolean what)
	{
		cfg.set(where, what);
		plugin.saveConfig();
	}
	
	public void setString(String where, String what)
	{
		cfg.set(where, what);
		plugin.saveConfig();
	}
	
	public void setDouble(String where, double what)
	{
		cfg.set(where, what);
		plugin.saveConfig();
	}
	
	public void setLong(String where, long what)
	{
		cfg.set(where, what);
		plugin.saveConfig();
	}
	
	//Location
	public void setLocation(String where, Location location)
	{
		setString(where+".world", location.getWorld().getName());
		setDouble(where+".x", location.getX());
		setDouble(where+".y", location.getY());
		setDouble(where+".z", location.getZ());
		// Yaw and pitch are cast to whole numbers, which drops the fraction toward zero: 93.7
		// becomes 93 and -45.9 becomes -45. A call writes seven times, once for each child key and
		// once more at the end.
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
		// Missing numeric keys read as 0, so an absent location comes back as 0,0,0 with zero yaw
		// and pitch.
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
		plugin.saveConfig();
	}
	
	public static String addColor(String str)
	{
		// Each code is replaced in turn by the matching ChatColor string, so "&cHi" becomes a red
		// "Hi". Codes that are not listed, such as "&z", stay as typed.
		return str.replaceAll("&0",""+ChatColor.BLACK).replaceAll("&1", ""+ChatColor.DARK_BLUE).replaceAll("&2", ""+ChatColor.DARK_GREEN).replaceAll("&3", ""+ChatColor.DARK_AQUA).replaceAll("&4", ""+ChatColor.DARK_RED).replaceAll("&5", ""+ChatColor.DARK_PURPLE).replaceAll("&6", ""+ChatColor.GOLD).replaceAll("&7", ""+ChatColor.GRAY).replaceAll("&8", ""+ChatColor.DARK_GRAY).replaceAll("&9", ""+ChatColor.BLUE).replaceAll("&a", ""+ChatColor.GREEN).replaceAll("&b", ""+ChatColor.AQUA).replaceAll("&c", ""+ChatColor.RED).replaceAll("&d", ""+ChatColor.LIGHT_PURPLE).replaceAll("&e", ""+ChatColor.YELLOW).replaceAll("&f", ""+ChatColor.WHITE).replaceAll("&k", ""+ChatColor.MAGIC).replaceAll("&l", ""+ChatColor.BOLD).replaceAll("&m", ""+ChatColor.STRIKETHROUGH).replaceAll("&n", ""+ChatColor.UNDERLINE).replaceAll("&o", ""+ChatColor.ITALIC).replaceAll("&r", ""+ChatColor.RESET);
	}
	
	public String addPlayerName(Player player, String str)
	{
		// Every exact, case-sensitive "player" is replaced, even inside longer words, so "players"
		// becomes "Steves" for a player named Steve.
		return str.replaceAll("player", player.getName());
	}
	
	public String add(String str, Player player)
	{
		return addColor(addPlayerName(player,str));
	}
	
}

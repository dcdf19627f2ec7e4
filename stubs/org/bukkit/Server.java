// Stand-in for the Bukkit server, written from this plug-in's calls; not a Minecraft server. It loads
// the plug-in that plugin.yml on the class path names, in a class loader of its own, dispatches its
// commands and events, runs its tasks by ticks, and keeps one world and the players who joined. Its
// main is the console host: 20 ticks a second and one console line at a time.
package org.bukkit;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.entity.SimplePlayer;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World("world");
	private final Map<String, SimplePlayer> players = new LinkedHashMap<String, SimplePlayer>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Set<String> ops = new HashSet<String>();
	private JavaPlugin plugin;

	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public boolean isOp() {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public Server() {
		Bukkit.setServer(this);
	}

	/**
	 * Loads the plug-in of plugin.yml with its data folder plugins/<name>, and enables it.
	 */
	public JavaPlugin start() throws Exception {
		ClassLoader parent = Server.class.getClassLoader();
		PluginDescriptionFile description = new PluginDescriptionFile(parent.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) new PluginClassLoader(parent).loadClass(description.getMain()).newInstance();
		plugin.init(this, description, new File("plugins", description.getName()));
		for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
			Object usage = command.getValue() == null ? null : command.getValue().get("usage");
			commands.put(command.getKey().toLowerCase(), new PluginCommand(command.getKey(), (String) usage, plugin));
		}
		pluginManager.addPlugin(plugin);
		plugin.onEnable();
		return plugin;
	}

	/**
	 * Only onDisable; Bukkit's disabling also cancels the plug-in's tasks and unregisters its
	 * listeners.
	 */
	public void stop() {
		plugin.onDisable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public List<World> getWorlds() {
		return Collections.singletonList(world);
	}

	/**
	 * Exact name in any case; Bukkit's getPlayer also matches the start of a name.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public boolean isOp(String name) {
		return ops.contains(name.toLowerCase());
	}

	/**
	 * A player of this name joins at the spawn point of the world.
	 */
	public SimplePlayer join(String name) {
		SimplePlayer player = new SimplePlayer(this, name, new Location(world, 0.5, 64, 0.5));
		players.put(name.toLowerCase(), player);
		System.out.println(name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: /" + words[0]);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/**
	 * One console line: "/command" from the console, "NAME: text" typed by NAME (who joins with his
	 * first line), or "op NAME".
	 */
	public void console(String line) {
		int colon = line.indexOf(": ");
		if (line.startsWith("/")) {
			dispatchCommand(console, line.substring(1));
		} else if (line.startsWith("op ")) {
			ops.add(line.substring(3).trim().toLowerCase());
			System.out.println("Made " + line.substring(3).trim() + " a server operator");
		} else if (colon > 0) {
			Player player = getPlayer(line.substring(0, colon));
			if (player == null) {
				player = join(line.substring(0, colon));
			}
			player.chat(line.substring(colon + 2));
		} else if (!line.isEmpty()) {
			System.out.println("Type /command, NAME: text, op NAME or stop.");
		}
	}

	public static void main(String[] args) throws Exception {
		final Server server = new Server();
		server.start();
		ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
		ticker.scheduleAtFixedRate(new Runnable() {
			public void run() {
				synchronized (server) {
					server.getScheduler().runTicks(1);
				}
			}
		}, 50, 50, TimeUnit.MILLISECONDS);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			synchronized (server) {
				server.console(line.trim());
			}
		}
		ticker.shutdown();
		ticker.awaitTermination(1, TimeUnit.SECONDS);
		server.stop();
	}

	/**
	 * Gives the plug-in classes of their own, as a server does, so that each start begins with fresh
	 * static fields; the API in org.bukkit and the JDK stay the server's.
	 */
	private static class PluginClassLoader extends ClassLoader {

		PluginClassLoader(ClassLoader parent) {
			super(parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> c = findLoadedClass(name);
				InputStream in = null;
				if (c == null && !name.matches("(javax?|jdk|sun|com\\.sun|org\\.bukkit)\\..*")) {
					in = getParent().getResourceAsStream(name.replace('.', '/') + ".class");
				}
				if (in != null) {
					try {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;) {
							bytes.write(buffer, 0, n);
						}
						in.close();
						c = defineClass(name, bytes.toByteArray(), 0, bytes.size());
					} catch (IOException e) {
						throw new ClassNotFoundException(name, e);
					}
				}
				return c != null ? c : super.loadClass(name, resolve);
			}
		}
	}
}

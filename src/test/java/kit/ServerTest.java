package kit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import kit.event.KitChangeEvent;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.SimplePlayer;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;

/**
 * Each test gets a clean plugins/ folder and a new stand-in server with the plug-in loaded from
 * plugin.yml and enabled.
 */
public abstract class ServerTest {

	protected Server server;
	protected JavaPlugin plugin;
	protected World world;

	interface Step {
		void run() throws Exception;
	}

	@Before
	public void cleanStart() throws Exception {
		// Files left by an earlier test would otherwise be read by this start.
		delete(new File("plugins"));
		start();
	}

	@After
	public void stop() {
		server.stop();
	}

	protected void start() throws Exception {
		server = new Server();
		plugin = server.start();
		world = server.getWorlds().get(0);
	}

	protected void restart() throws Exception {
		server.stop();
		start();
	}

	/**
	 * Starts again from a config.yml in which the admin wrote these lines.
	 */
	protected void startWith(String configLines) throws Exception {
		server.stop();
		delete(new File("plugins"));
		// Files.write makes no folders, so the data folder is made first.
		new File("plugins/KitPvP").mkdirs();
		Files.write(new File("plugins/KitPvP/config.yml").toPath(), configLines.getBytes(StandardCharsets.UTF_8));
		start();
	}

	protected SimplePlayer join(String name) {
		return server.join(name);
	}

	protected SimplePlayer op(String name) {
		// Made op by a console line before the player joins.
		server.console("op " + name);
		return join(name);
	}

	/**
	 * An op who adds these abilities to the class pvp and picks it.
	 */
	protected SimplePlayer fighter(String name, String... abilities) {
		SimplePlayer player = op(name);
		for (String ability : abilities) {
			player.chat("/kitpvp abilitie add pvp " + ability);
		}
		player.chat("/class pvp");
		return player;
	}

	/**
	 * The same event comes back, so a test can read isCancelled after the listeners ran.
	 */
	protected <T extends Event> T call(T event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	protected EntityDamageByEntityEvent hit(Entity damager, Entity victim) {
		return call(new EntityDamageByEntityEvent(damager, victim, DamageCause.ENTITY_ATTACK, 1));
	}

	protected void click(SimplePlayer player, int slot) {
		call(new InventoryClickEvent(player, player.getOpenInventory(), slot));
	}

	protected void ticks(int ticks) {
		server.getScheduler().runTicks(ticks);
	}

	protected static String last(SimplePlayer player) {
		return player.messages.get(player.messages.size() - 1);
	}

	/**
	 * What the action prints, on standard output and error.
	 */
	protected static String capture(Step action) throws Exception {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush, so all printed text is in bytes when they are read.
		PrintStream both = new PrintStream(bytes, true, "UTF-8");
		System.setOut(both);
		System.setErr(both);
		try {
			action.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return bytes.toString("UTF-8");
	}

	/**
	 * Another plug-in's listener, which tells the player of each kit change. It is loaded beside the
	 * plug-in's classes, as another plug-in sees them.
	 */
	protected void recordKitChanges() throws Exception {
		// Loaded through the plug-in's loader so that KitChangeEvent is the plug-in's class; the
		// test's own copy would name a different class.
		Class<?> recorder = plugin.getClass().getClassLoader().loadClass(KitChanges.class.getName());
		server.getPluginManager().registerEvents((Listener) recorder.newInstance(), plugin);
	}

	public static class KitChanges implements Listener {
		@EventHandler
		public void onKitChange(KitChangeEvent event) {
			event.getPlayer().sendMessage("kit change " + event.getFrom() + " -> " + event.getTo());
		}
	}

	private static void delete(File file) {
		if (file.isDirectory()) {
			// Only a directory is listed, as listFiles gives null for a file; a missing folder
			// just fails to delete.
			for (File child : file.listFiles()) {
				delete(child);
			}
		}
		file.delete();
	}
}

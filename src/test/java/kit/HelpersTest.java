/*
 * Tests the plug-in's helpers against the test server that ServerTest starts. The first test
 * checks that the YAML-backed stores (Data, Config, Messages, ConfigHandler, ConfigControler) keep
 * what they write: a second object opened on the same file reads it back. The other tests cover a
 * chat countdown driven by scheduler ticks, and the Levitate ability, which lifts a block above a
 * player and throws it on a left click. Ticks run the scheduler synchronously, and call returns
 * the fired event, so a test can check its cancelled flag.
 */
package kit;

import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.SimplePlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Test;

import config.ConfigControler;
import config.ConfigHandler;
import data.Config;
import data.Data;
import data.Messages;

public class HelpersTest extends ServerTest {

	@Test
	public void yamlHelpers() {
		SimplePlayer alex = join("Alex");
		Location spawn = new Location(world, 1.5, 64, -2.25, 45.9f, -12.7f);
		new Data(plugin).setLocation("spawn", spawn);
		// Opening data.yml by path, not through the plug-in, shows the first Data wrote the
		// location to disk.
		Location read = new Data("plugins/KitPvP/data.yml").getLocation("spawn");
		assertSame(world, read.getWorld());
		// The coordinates come back exact, but yaw 45.9 and pitch -12.7 come back as 45 and -12,
		// cut toward zero.
		assertEquals(Arrays.asList(1.5, 64.0, -2.25, 45f, -12f), Arrays.asList(read.getX(), read.getY(), read.getZ(), read.getYaw(), read.getPitch()));
		Config arena = new Config("plugins/KitPvP/arena.yml");
		arena.setLocation("center", spawn);
		assertEquals(-2.25, new Config("plugins/KitPvP/arena.yml").getLocation("center").getZ(), 0);

		Messages messages = new Messages("plugins/KitPvP/texts.yml");
		// A key that is absent gives this fixed text rather than null.
		assertEquals("Could not find message hello in texts.yml", messages.getMessage("hello"));
		messages.addMessage("hello", "hi");
		messages.setMessage("bye", "ciao");
		Messages reread = new Messages("plugins/KitPvP/texts.yml");
		// The file already holds hello, so addMessage leaves "hi" in place; setMessage, as bye
		// shows, writes regardless.
		reread.addMessage("hello", "ignored");
		assertEquals(Arrays.asList("hi", "ciao"), Arrays.asList(reread.getMessage("hello"), reread.getMessage("bye")));

		ConfigHandler handler = new ConfigHandler("plugins/KitPvP/handler.yml", server);
		handler.setInt("rounds", 5);
		handler.setLocation("spawn", spawn);
		ConfigHandler again = new ConfigHandler("plugins/KitPvP/handler.yml", server);
		assertEquals(5, again.getInt("rounds"));
		assertEquals(1.5, again.getLocation("spawn").getX(), 0);
		// add turns &a and &c into colour codes, leaves &A as it is, and puts the player's name
		// for each "player": "players" becomes "Alexs", which the test turns back before
		// comparing.
		assertEquals(GREEN + "Hi Alex, " + RED + "players&A", again.add("&aHi player, &cplayers&A", alex).replace("Alexs", "players"));

		ConfigControler controler = new ConfigControler(server, plugin);
		// A fresh plugins folder means generated reads false until added() sets it in the
		// plug-in's config.
		assertFalse(controler.generated());
		controler.added();
		controler.setString("motd", "&bWelcome");
		assertTrue(plugin.getConfig().getBoolean("generated"));
		assertEquals("&bWelcome", org.bukkit.configuration.file.YamlConfiguration
				.loadConfiguration(new java.io.File("plugins/KitPvP/config.yml")).getString("motd"));
	}

	@Test
	public void timerCountsDown() {
		SimplePlayer alex = join("Alex");
		new Timer(plugin, alex, 3, "Left: %leftTime%");
		// The first 20 ticks give one message, with %leftTime% replaced by 3.
		ticks(20);
		assertEquals(Arrays.asList("Left: 3"), alex.messages);
		ticks(40);
		// After 40 more ticks the count has gone 3, 2, 1, one message per 20 ticks.
		assertEquals(Arrays.asList("Left: 3", "Left: 2", "Left: 1"), alex.messages);
	}

	/**
	 * Collects every falling block in the world in entity order, which the second Levitate test
	 * relies on.
	 */
	private List<FallingBlock> fallingBlocks() {
		List<FallingBlock> blocks = new ArrayList<FallingBlock>();
		for (Entity entity : world.getEntities()) {
			if (entity.getType() == EntityType.FALLING_BLOCK) {
				blocks.add((FallingBlock) entity);
			}
		}
		return blocks;
	}

	@Test
	public void levitateLiftsAndThrowsABlock() {
		SimplePlayer alex = join("Alex");
		Block stone = world.getBlockAt(2, 64, 0);
		stone.setType(Material.STONE);
		new Levitate(plugin, alex, stone);
		// The block is taken out of the world at once, before any tick runs.
		assertEquals(Material.AIR, stone.getType());
		ticks(40);
		assertEquals(1, fallingBlocks().size());
		FallingBlock lifted = fallingBlocks().get(0);
		assertEquals(Material.STONE, lifted.getMaterial());
		// After 40 ticks the lifted block sits more than 1.8 above the player's feet, on the
		// player's x.
		assertTrue(lifted.getLocation().getY() > alex.getLocation().getY() + 1.8);
		assertEquals(0, lifted.getLocation().getX() - alex.getLocation().getX(), 0);

		// While the block is held, its landing is cancelled and nothing explodes.
		assertTrue(call(new EntityChangeBlockEvent(lifted)).isCancelled());
		assertTrue(world.explosions.isEmpty());

		call(new PlayerInteractEvent(alex, Action.LEFT_CLICK_AIR, null));
		// The player joined with yaw 0, facing +z, so the throw gives a z velocity of 3.
		assertEquals(3, lifted.getVelocity().getZ(), 1e-9);
		ticks(40);
		assertEquals(Arrays.asList(lifted), fallingBlocks());
		assertTrue(call(new EntityChangeBlockEvent(lifted)).isCancelled());
		// The thrown block's first landing is cancelled and makes one explosion of power 3.
		assertEquals(Arrays.asList("power 3.0 at 0,66,0"), world.explosions);
		// Only that first landing is handled; a later one goes through.
		assertFalse(call(new EntityChangeBlockEvent(lifted)).isCancelled());
	}

	@Test
	public void levitatedBlockCanBeThrownAtOnce() throws Exception {
		SimplePlayer alex = join("Alex");
		Block stone = world.getBlockAt(2, 64, 0);
		stone.setType(Material.STONE);
		FallingBlock other = world.spawnFallingBlock(new Location(world, 9, 70, 9), Material.GRAVEL, (byte) 0);
		String printed = capture(() -> {
			new Levitate(plugin, alex, stone);
			// A falling block that Levitate did not lift is left alone.
			assertFalse(call(new EntityChangeBlockEvent(other)).isCancelled());
			call(new PlayerInteractEvent(alex, Action.LEFT_CLICK_AIR, null));
		});
		// The throw comes before any tick, and nothing printed may contain "Could not pass".
		assertFalse(printed, printed.contains("Could not pass"));
		// Index 1 is the lifted block, because the gravel was spawned first.
		assertEquals(3, fallingBlocks().get(1).getVelocity().getZ(), 1e-9);
	}
}

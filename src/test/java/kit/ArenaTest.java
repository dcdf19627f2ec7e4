/*
 * JUnit tests for arena features on the ServerTest harness: the kit builder menus, class signs,
 * refill chests, the nether star given on join and respawn, usable arena items, and the removal of
 * dropped items. Each test builds blocks or items in the world, fires the matching events or menu
 * clicks, then checks inventories, open menus, config entries, recorded explosions and chat
 * replies.
 */
package kit;

import static org.bukkit.ChatColor.AQUA;
import static org.bukkit.ChatColor.BOLD;
import static org.bukkit.ChatColor.LIGHT_PURPLE;
import static org.bukkit.ChatColor.RED;
import static org.bukkit.ChatColor.RESET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.SimplePlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Test;

public class ArenaTest extends ServerTest {

	@Test
	public void kitBuilderGoesThroughFiveMenus() throws Exception {
		// Running the builder command twice for the same name must still leave the sword menu open
		// and, as checked at the end, keep ninja in the config list only once.
		SimplePlayer alex = op("Alex");
		alex.chat("/kitbuilder ninja");
		alex.chat("/kitbuilder ninja");
		assertEquals("ninja: Sword", alex.getOpenInventory().getName());
		// Slot 5 and then raw slot 81, that is 54 plus 27, leave the sword menu open and put a
		// nether star in slot 0 of the player's inventory.
		click(alex, 5);
		click(alex, 54 + 27);
		assertEquals("ninja: Sword", alex.getOpenInventory().getName());
		assertEquals(new ItemStack(Material.NETHER_STAR), alex.getInventory().getItem(0));
		// Slot 3 picks the sword and moves to the helmet menu; slots 4, 9 and 0 then pick helmet,
		// chestplate and leggings, reaching the boots menu as the fifth.
		click(alex, 3);
		assertEquals("ninja: Helmet", alex.getOpenInventory().getName());
		click(alex, 4);
		click(alex, 9);
		click(alex, 0);
		assertEquals("ninja: Boots", alex.getOpenInventory().getName());
		// Slot 13 picks the boots and closes the menu; the chosen items end up held and worn, and
		// the boots are stored under classes.ninja.armor.boots.
		click(alex, 13);
		assertNull(alex.getOpenInventory());
		assertEquals(new ItemStack(Material.IRON_SWORD), alex.getItemInHand());
		assertEquals(new ItemStack(Material.DIAMOND_HELMET), alex.getInventory().getHelmet());
		ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE);
		chestplate.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
		assertEquals(chestplate, alex.getInventory().getChestplate());
		assertEquals(new ItemStack(Material.LEATHER_LEGGINGS), alex.getInventory().getLeggings());
		ItemStack boots = new ItemStack(Material.DIAMOND_BOOTS);
		boots.addEnchantment(Enchantment.PROTECTION_FALL, 2);
		assertEquals(boots, alex.getInventory().getBoots());
		assertEquals(boots, plugin.getConfig().getItemStack("classes.ninja.armor.boots"));
		assertEquals(1, Collections.frequency(plugin.getConfig().getList("list"), "ninja"));

		// With no argument the command prints its credits line; from the console with an argument
		// it answers with a player-required error.
		alex.chat("/kitbuilder");
		assertEquals(LIGHT_PURPLE + "KitBuilder" + RESET + " " + AQUA + "by ExampleDev", last(alex));
		assertTrue(capture(() -> server.console("/kitbuilder x")).contains(RED + "ERROR: Player required"));
	}

	@Test
	public void classSigns() {
		SimplePlayer alex = op("Alex");
		Block block = world.getBlockAt(2, 64, 2);
		block.setType(Material.SIGN_POST);
		Sign sign = (Sign) block.getState();
		sign.setLine(0, "[KitPvP]");
		sign.setLine(1, "pvp");
		sign.update();
		call(new PlayerInteractEvent(alex, Action.LEFT_CLICK_BLOCK, block));
		assertEquals(new ItemStack(Material.IRON_SWORD), alex.getInventory().getItem(0));
		assertEquals(RED + "[KitPvP]", ((Sign) block.getState()).getLine(0));
		// A right click on the same sign only answers with a not-supported message.
		call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, block));
		assertEquals(RED + "[KitPvP] Right click to select class is no longer supported!", last(alex));
	}

	@Test
	public void refillChests() {
		SimplePlayer alex = join("Alex");
		Block refill = world.getBlockAt(3, 64, 3), plain = world.getBlockAt(4, 64, 3);
		refill.setType(Material.CHEST);
		plain.setType(Material.CHEST);
		// Only a chest holding this map, named Refill Indicator and carrying the matching lore,
		// acts as a refill chest.
		ItemStack indicator = new ItemStack(Material.MAP);
		ItemMeta meta = indicator.getItemMeta();
		meta.setDisplayName(LIGHT_PURPLE + "Refill Indicator");
		meta.setLore(Arrays.asList("RefillChest Indicator"));
		indicator.setItemMeta(meta);
		((Chest) refill.getState()).getInventory().addItem(indicator);
		alex.setItemInHand(null);
		// The plain chest's click stays uncancelled and opens no menu.
		assertFalse(call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, plain)).isCancelled());
		assertNull(alex.getOpenInventory());
		// The refill chest's click is cancelled and opens a 27-slot Refill Chest menu whose last
		// slot, index 26, holds mushroom soup.
		assertTrue(call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, refill)).isCancelled());
		Inventory soups = alex.getOpenInventory();
		assertEquals(RED + "" + BOLD + "Refill Chest", soups.getName());
		assertEquals(27, soups.getSize());
		assertEquals(Arrays.asList(new ItemStack(Material.MUSHROOM_SOUP)), Arrays.asList(soups.getContents()).subList(26, 27));
	}

	@Test
	public void netherStarOnJoinAndRespawn() throws Exception {
		SimplePlayer alex = join("Alex");
		assertEquals(new ItemStack(Material.NETHER_STAR), alex.getInventory().getItem(0));
		// Joining gives one nether star in slot 0 and respawning adds a second to the same stack.
		call(new PlayerRespawnEvent(alex));
		assertEquals(new ItemStack(Material.NETHER_STAR, 2), alex.getInventory().getItem(0));
		// With netherstar set false, a newly joined player's slot 0 stays empty.
		startWith("settings:\n  netherstar: false\n");
		assertNull(join("Bob").getInventory().getItem(0));
	}

	@Test
	public void arenaItems() {
		SimplePlayer alex = join("Alex"), bob = join("Bob");
		// Each arena item needs its own kitpvp.settings permission.
		for (String item : Arrays.asList("fireball", "switch", "sponge", "plate")) {
			alex.grant("kitpvp.settings." + item);
		}
		alex.setItemInHand(new ItemStack(Material.FIREBALL, 3));
		call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_AIR, null));
		// The spawned fireball is taken as entity index 2, after the two players; it must be shot
		// by the user and use up one of the three fireballs held.
		Fireball fireball = (Fireball) world.getEntities().get(2);
		assertSame(alex, fireball.getShooter());
		assertEquals(2, alex.getItemInHand().getAmount());
		// The fireball's own explosion is cancelled and the fireball removed, while one explosion
		// of power 3 is recorded at 0,64,10 instead.
		assertTrue(call(new EntityExplodeEvent(fireball, fireball.getLocation())).isCancelled());
		assertFalse(world.getEntities().contains(fireball));
		assertEquals(Arrays.asList("power 3.0 at 0,64,10"), world.explosions);

		bob.teleport(new Location(world, 20.5, 64, 0.5));
		Projectile snowball = (Projectile) world.spawnEntity(bob.getLocation(), EntityType.SNOWBALL);
		snowball.setShooter(alex);
		// A snowball from the first player hitting the second swaps their positions, so x 0.5 and
		// x 20.5 trade places.
		call(new ProjectileHitEvent(snowball));
		assertEquals(20.5, alex.getLocation().getX(), 0);
		assertEquals(0.5, bob.getLocation().getX(), 0);

		// A sponge below the player's new spot launches them with y velocity 2 on a move event,
		// and their fall damage is cancelled.
		world.getBlockAt(20, 63, 0).setType(Material.SPONGE);
		call(new PlayerMoveEvent(alex, alex.getLocation()));
		assertEquals(2, alex.getVelocity().getY(), 0);
		assertTrue(call(new EntityDamageEvent(alex, DamageCause.FALL, 5)).isCancelled());

		// A stone plate over gravel explodes with power 4 at the plate when stepped on; it is the
		// second recorded explosion.
		world.getBlockAt(30, 64, 0).setType(Material.STONE_PLATE);
		world.getBlockAt(30, 63, 0).setType(Material.GRAVEL);
		call(new PlayerMoveEvent(alex, new Location(world, 30.5, 64, 0.5)));
		assertEquals("power 4.0 at 30,64,0", world.explosions.get(1));
	}

	@Test
	public void droppedItemsVanish() {
		// The bow is dropped without a drop event and must stay in the world.
		SimplePlayer alex = join("Alex");
		Entity keep = world.dropItem(alex.getLocation(), new ItemStack(Material.BOW));
		Item drop = world.dropItem(alex.getLocation(), new ItemStack(Material.FEATHER, 3));
		// Only the item passed through the drop event disappears: it is still there after 99 ticks
		// and gone at tick 100.
		call(new PlayerDropItemEvent(alex, drop));
		ticks(99);
		assertTrue(world.getEntities().contains(drop));
		ticks(1);
		assertFalse(world.getEntities().contains(drop));
		assertTrue(world.getEntities().contains(keep));
	}
}

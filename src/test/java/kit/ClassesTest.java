/*
 * JUnit tests for choosing and administering classes on the ServerTest harness. They cover the
 * default config and messages written on start, listing and picking classes by command, menu,
 * shortcut command and reflective call, the refusals for unknown classes, missing access and one
 * kit per life, and the /kitpvp admin subcommands for saving, registering, icons, abilities,
 * effects and help. Several tests restart the plugin, or start it with a settings snippet, to show
 * that state is read back from the files on disk.
 */
package kit;

import static org.bukkit.ChatColor.AQUA;
import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.LIGHT_PURPLE;
import static org.bukkit.ChatColor.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.SimplePlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

public class ClassesTest extends ServerTest {

	/**
	 * Lists the type and display name of each non-empty slot of a menu in iteration order,
	 * skipping null slots so empty menu places do not count.
	 */
	private static List<String> names(Inventory menu) {
		List<String> names = new ArrayList<String>();
		for (ItemStack icon : menu) {
			if (icon != null) {
				names.add(icon.getType() + " " + icon.getItemMeta().getDisplayName());
			}
		}
		return names;
	}

	/**
	 * Builds the archer's default bow with power 2, punch 1 and infinity, used to compare both the
	 * stored default and the kit given to a player.
	 */
	private static ItemStack archerBow() {
		ItemStack bow = new ItemStack(Material.BOW);
		bow.addEnchantment(Enchantment.ARROW_DAMAGE, 2);
		bow.addEnchantment(Enchantment.ARROW_KNOCKBACK, 1);
		bow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
		return bow;
	}

	@Test
	public void startWritesTheDefaultsAndASecondStartReadsThemBack() throws Exception {
		// capture records console output during a restart; the enable line with name and version
		// must appear in it.
		String printed = capture(this::restart);
		assertTrue(printed.contains("KitPvP v1.0 by Quillmere enabled."));
		// The files under plugins/KitPvP are read back directly to check the defaults written on
		// first start: three listed classes, the archer kit and effects, and one kit per life
		// enabled.
		FileConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/KitPvP/config.yml"));
		assertEquals(Arrays.asList("PvP", "Archer", "Endermage"), config.getList("list"));
		assertEquals(Arrays.asList(new ItemStack(Material.STONE_SWORD), archerBow(), new ItemStack(Material.ARROW)),
				config.getList("classes.archer.inventory"));
		assertEquals(Arrays.asList(new PotionEffect(PotionEffectType.JUMP, 100000, 1), new PotionEffect(PotionEffectType.SPEED, 100000, 0)),
				config.getList("classes.archer.potions"));
		assertEquals(Arrays.asList("endermage"), config.getList("classes.endermage.abilities"));
		assertTrue(config.getBoolean("settings.one-kit"));
		FileConfiguration messages = YamlConfiguration.loadConfiguration(new File("plugins/KitPvP/messages.yml"));
		assertEquals(GREEN + "You are using the class: %kit%", messages.getString("kit"));
		assertEquals(RED + "Only one kit per life allowed!", messages.getString("one-class"));

		// The written YAML is edited so the first IRON_SWORD becomes DIAMOND_SWORD; after a
		// restart the pvp kit gives a diamond sword, showing kits are read from the file and not
		// rewritten from defaults.
		Path file = new File("plugins/KitPvP/config.yml").toPath();
		String yaml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		Files.write(file, yaml.replaceFirst("type: IRON_SWORD", "type: DIAMOND_SWORD").getBytes(StandardCharsets.UTF_8));
		restart();
		SimplePlayer alex = op("Alex");
		alex.chat("/class pvp");
		assertEquals(new ItemStack(Material.DIAMOND_SWORD), alex.getInventory().getItem(0));
	}

	@Test
	public void listClasses() throws Exception {
		SimplePlayer alex = join("Alex");
		// A player holding only kitpvp.class.archer sees Reset and Archer in green, the other
		// classes in red, and a closing legend line.
		alex.grant("kitpvp.class.archer");
		alex.chat("/classes");
		assertEquals(Arrays.asList(AQUA + "List of a few classes:", "", GREEN + "Reset", RED + "PvP", GREEN + "Archer", RED + "Endermage",
				GREEN + "Access    " + RED + "Access denied"), alex.messages);
		// The console also gets the list, where Archer appears only in red.
		String printed = capture(() -> server.console("/classes"));
		assertTrue(printed.contains(RED + "Archer"));
		assertFalse(printed.contains(GREEN + "Archer"));
	}

	@Test
	public void pickAClass() {
		SimplePlayer alex = op("Alex");
		// Picking archer clears the earlier poison: afterwards the active effects must be exactly
		// jump 1 and speed 0.
		alex.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 0));
		alex.chat("/class archer");
		PlayerInventory inventory = alex.getInventory();
		// The kit fills slots 0 to 2 and soup follows in slot 3, with soup also in the last main
		// slot, 35.
		assertEquals(Arrays.asList(new ItemStack(Material.STONE_SWORD), archerBow(), new ItemStack(Material.ARROW),
				new ItemStack(Material.MUSHROOM_SOUP)), Arrays.asList(inventory.getContents()).subList(0, 4));
		assertEquals(new ItemStack(Material.MUSHROOM_SOUP), inventory.getItem(35));
		ItemStack helmet = new ItemStack(Material.LEATHER_HELMET);
		helmet.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
		assertEquals(helmet, inventory.getHelmet());
		assertEquals(Material.LEATHER_BOOTS, inventory.getBoots().getType());
		assertEquals(Arrays.asList(new PotionEffect(PotionEffectType.JUMP, 100000, 1), new PotionEffect(PotionEffectType.SPEED, 100000, 0)),
				alex.getActivePotionEffects());
		assertEquals(GREEN + "You are using the class: archer", last(alex));

		// reset empties slot 0 and the helmet and removes every effect.
		alex.chat("/class reset");
		assertNull(inventory.getItem(0));
		assertNull(inventory.getHelmet());
		assertTrue(alex.getActivePotionEffects().isEmpty());
	}

	@Test
	public void classRefusals() throws Exception {
		SimplePlayer alex = op("Alex"), bob = join("Bob");
		// Refusals come in this order: an unknown name, a player without access, then a second kit
		// in one life; a reset allows a new pick.
		alex.chat("/class nosuch");
		assertEquals(RED + "Could not find class nosuch", last(alex));
		bob.chat("/class pvp");
		assertEquals(RED + "You don't have access to this class.", last(bob));
		alex.chat("/class pvp");
		alex.chat("/class archer");
		assertEquals(RED + "Only one kit per life allowed!", last(alex));
		alex.chat("/class reset");
		alex.chat("/class archer");
		assertEquals(GREEN + "You are using the class: archer", last(alex));
		// Two arguments print the two-line usage, and the console gets a player-only reply.
		alex.chat("/class archer pvp");
		assertEquals(Arrays.asList("Usage:", "/class [class-name]"), alex.messages.subList(alex.messages.size() - 2, alex.messages.size()));
		assertTrue(capture(() -> server.console("/class pvp")).contains("You must be a player."));

		// With one-kit set false, two picks in a row both succeed.
		startWith("settings:\n  one-kit: false\n");
		alex = op("Alex");
		alex.chat("/class pvp");
		alex.chat("/class archer");
		assertEquals(GREEN + "You are using the class: archer", last(alex));
	}

	@Test
	public void classSelector() {
		SimplePlayer alex = op("Alex");
		alex.chat("/class");
		// The menu shows the three class icons in slot order; slot 3, past the last icon, sends no
		// message, while slot 1 picks Archer under its display name.
		Inventory menu = alex.getOpenInventory();
		assertEquals("Your kits:", menu.getName());
		assertEquals(Arrays.asList("IRON_SWORD PvP", "BOW Archer", "PORTAL Endermage"), names(menu));
		int sent = alex.messages.size();
		click(alex, 3);
		assertEquals(sent, alex.messages.size());
		click(alex, 1);
		assertEquals(GREEN + "You are using the class: Archer", last(alex));

		SimplePlayer bob = join("Bob");
		bob.grant("kitpvp.class.pvp");
		// A right click in air also opens the menu; a player granted only the pvp class sees just
		// the PvP icon.
		call(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_AIR, null));
		assertEquals(Arrays.asList("IRON_SWORD PvP"), names(bob.getOpenInventory()));
	}

	@Test
	public void selectorShowsEveryClassWhenShowAllClassesIsOff() throws Exception {
		// With show-all-classes off, a player with no class permissions still sees all three
		// icons.
		startWith("settings:\n  show-all-classes: false\n");
		SimplePlayer bob = join("Bob");
		bob.chat("/class");
		assertEquals(3, names(bob.getOpenInventory()).size());
	}

	@Test
	public void saveAClassAndGetItBackAfterARestart() throws Exception {
		SimplePlayer alex = op("Alex");
		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
		sword.addEnchantment(Enchantment.DAMAGE_ALL, 2);
		ItemMeta meta = sword.getItemMeta();
		meta.setDisplayName("Edge");
		meta.setLore(Arrays.asList("sharp"));
		sword.setItemMeta(meta);
		// The sword lands in slot 1 behind the nether star, and slot 1 is made the held slot
		// before the class is saved.
		alex.getInventory().addItem(sword);
		alex.getInventory().setHeldItemSlot(1);
		alex.getInventory().setHelmet(new ItemStack(Material.GOLD_HELMET));
		alex.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 200, 1));
		alex.chat("/kitpvp set tank");
		assertEquals(GREEN + "Class tank was created!", last(alex));

		// After a restart the saved kit returns the nether star, the named and enchanted sword and
		// then soup, plus the gold helmet.
		restart();
		SimplePlayer bob = op("Bob");
		bob.chat("/class tank");
		assertEquals(Arrays.asList(new ItemStack(Material.NETHER_STAR), sword, new ItemStack(Material.MUSHROOM_SOUP)),
				Arrays.asList(bob.getInventory().getContents()).subList(0, 3));
		assertEquals(new ItemStack(Material.GOLD_HELMET), bob.getInventory().getHelmet());
		// The saved regeneration keeps amplifier 1 but its duration is given as 100000 instead of
		// 200.
		assertEquals(Arrays.asList(new PotionEffect(PotionEffectType.REGENERATION, 100000, 1)), bob.getActivePotionEffects());
		bob.chat("/class");
		// The class icon uses the held sword's type with the class name as its title.
		assertTrue(names(bob.getOpenInventory()).contains("DIAMOND_SWORD tank"));
	}

	@Test
	public void registerAndUnregister() {
		SimplePlayer alex = op("Alex");
		// register makes the class appear in both the list and the menu, with an iron sword icon;
		// unregister takes it off the list again.
		alex.chat("/kitpvp register Ninja");
		assertEquals(GREEN + "Class Ninja registered.", last(alex));
		alex.chat("/classes");
		assertTrue(alex.messages.contains(GREEN + "Ninja"));
		alex.chat("/class");
		assertTrue(names(alex.getOpenInventory()).contains("IRON_SWORD Ninja"));
		alex.chat("/kitpvp unregister Ninja");
		alex.messages.clear();
		alex.chat("/classes");
		assertFalse(alex.messages.contains(GREEN + "Ninja"));
	}

	@Test
	public void classIcon() {
		SimplePlayer alex = op("Alex"), bob = join("Bob");
		alex.setItemInHand(new ItemStack(Material.BOW));
		// The icon command takes the held item's type; an empty hand is refused as air.
		alex.chat("/kitpvp icon pvp");
		assertEquals(GREEN + "[pvp] Item set to BOW", last(alex));
		alex.chat("/class");
		assertEquals(Material.BOW, alex.getOpenInventory().getItem(0).getType());
		alex.setItemInHand(null);
		alex.chat("/kitpvp icon pvp");
		assertEquals(RED + "ERROR: Item cannot be air", last(alex));
		// kitpvp.edit alone is not enough for the icon command, which asks for OP.
		bob.grant("kitpvp.edit");
		bob.chat("/kitpvp icon pvp");
		assertEquals(RED + "Missing permission: OP", last(bob));
	}

	@Test
	public void abilitiesOfAClass() {
		SimplePlayer alex = op("Alex");
		// The first add stores viper; a second add spelled Viper is refused and the stored list
		// still holds only viper.
		alex.chat("/kitpvp abilitie add pvp viper");
		assertEquals(GREEN + "Abilitie added.", last(alex));
		alex.chat("/kitpvp abilitie add pvp Viper");
		assertEquals(RED + "Could not add abilitie", last(alex));
		assertEquals(Arrays.asList("viper"), plugin.getConfig().getStringList("classes.pvp.abilities"));
		// Removing viper twice fails the second time and leaves the list empty.
		alex.chat("/kitpvp abilitie remove pvp viper");
		assertEquals(GREEN + "Abilitie removed.", last(alex));
		alex.chat("/kitpvp abilitie remove pvp viper");
		assertEquals(RED + "Could not remove abilitie", last(alex));
		assertTrue(plugin.getConfig().getStringList("classes.pvp.abilities").isEmpty());
	}

	@Test
	public void potionEffectOnAllNearby() {
		SimplePlayer alex = join("Alex");
		alex.grant("kitpvp.effect");
		// The player stands at x 0.5, so the zombie at x 5.5 is exactly 5 away and the one at x
		// 6.5 is 6 away.
		LivingEntity near = (LivingEntity) world.spawnEntity(new Location(world, 5.5, 64, 0.5), EntityType.ZOMBIE);
		LivingEntity far = (LivingEntity) world.spawnEntity(new Location(world, 6.5, 64, 0.5), EntityType.ZOMBIE);
		// With radius 5 only the zombie at distance 5 gets poison 1 for 100 ticks, so the boundary
		// distance counts as inside.
		alex.chat("/kitpvp effect poison 1 100 5");
		assertEquals(Arrays.asList(new PotionEffect(PotionEffectType.POISON, 100, 1)), near.getActivePotionEffects());
		assertTrue(far.getActivePotionEffects().isEmpty());
		assertTrue(alex.messages.contains(GREEN + "Attached potion effect POISON 1 for 100 to all entities in a radius of 5"));
		// Each argument of a failed effect command is echoed with a question, the valid numbers
		// 100 and 5 included.
		alex.chat("/kitpvp effect nosuch x 100 5");
		assertTrue(alex.messages.containsAll(Arrays.asList("nosuch - PotionEffect?", "x - number?", "100 - number?", "5 - number?")));
		alex.chat("/kitpvp effect help");
		assertTrue(alex.messages.contains(LIGHT_PURPLE + "KitPvP Effects:"));
	}

	@Test
	public void helpAndInfo() throws Exception {
		SimplePlayer alex = op("Alex"), bob = join("Bob");
		// version prints three lines, so the help header after them is the fourth message, index
		// 3.
		alex.chat("/kitpvp version");
		assertEquals(Arrays.asList("KitPvP Version: 1.0", "PvpTraining Version: 1.0", "Developer: Quillmere"), alex.messages);
		alex.chat("/kitpvp help");
		assertEquals(AQUA + "Help of " + RED + "KitPvP" + org.bukkit.ChatColor.RESET + ":", alex.messages.get(3));
		// check and chest answer with fixed notices, and bare /kitpvp lists usage lines including
		// the set command.
		alex.chat("/kitpvp check");
		assertEquals(RED + "This command is currently not supported. May be available in future versions.", last(alex));
		alex.chat("/kitpvp chest");
		assertEquals(RED + "Command removed due to 1.7 compatibility", last(alex));
		alex.chat("/kitpvp");
		assertTrue(alex.messages.contains("/kitpvp set [Class]"));
		// A player who is not an operator is denied help, and the console gets a player-only
		// reply.
		bob.chat("/kitpvp help");
		assertEquals(RED + "You don't have access to this command.", last(bob));
		assertTrue(capture(() -> server.console("/kitpvp version")).contains("You must be a player."));
	}

	@Test
	public void classShortcuts() {
		SimplePlayer alex = op("Alex");
		// A class name used as its own command picks that class and gives its kit.
		alex.chat("/archer");
		assertEquals(GREEN + "You are using the class: archer", last(alex));
		assertEquals(Material.STONE_SWORD, alex.getInventory().getItem(0).getType());
	}

	@Test
	public void deathResetsTheKit() throws Exception {
		// With kit changes recorded, each kit change event shows in the player's chat as an
		// old-to-new line before the kit reply.
		recordKitChanges();
		SimplePlayer alex = op("Alex");
		alex.chat("/class pvp");
		// After death the kit counts as Reset again, so the next pick passes the one-kit rule and
		// shows as a change from Reset.
		call(new PlayerDeathEvent(alex));
		alex.chat("/class archer");
		assertEquals("kit change Reset -> archer", alex.messages.get(2));
		assertEquals(GREEN + "You are using the class: archer", last(alex));
	}

	@Test
	public void kitChangeEventReachesOtherPlugins() throws Exception {
		recordKitChanges();
		SimplePlayer alex = op("Alex");
		alex.chat("/class pvp");
		alex.chat("/class reset");
		assertEquals(Arrays.asList("kit change Reset -> pvp", GREEN + "You are using the class: pvp", "kit change pvp -> Reset"), alex.messages);
	}

	@Test
	public void callsForOtherPlugins() throws Exception {
		SimplePlayer alex = op("Alex"), bob = join("Bob");
		// setClassPlugin is invoked with a null target, which reflection allows only for a static
		// method.
		Method setClassPlugin = plugin.getClass().getMethod("setClassPlugin", Player.class, String.class);
		alex.chat("/class pvp");
		setClassPlugin.invoke(null, alex, "archer");
		PlayerInventory inventory = alex.getInventory();
		assertEquals(Material.STONE_SWORD, inventory.getItem(0).getType());
		// A kit given through this call also puts 32 bowls, 64 red and 64 brown mushrooms and then
		// soup in slots 3 to 6, and the reply is red instead of green.
		assertEquals(Arrays.asList(new ItemStack(Material.BOWL, 32), new ItemStack(Material.RED_MUSHROOM, 64),
				new ItemStack(Material.BROWN_MUSHROOM, 64), new ItemStack(Material.MUSHROOM_SOUP)), Arrays.asList(inventory.getContents()).subList(3, 7));
		assertEquals(RED + "You are using the class: archer", last(alex));
		setClassPlugin.invoke(null, alex, "reset");
		assertNull(inventory.getItem(0));
		assertNull(inventory.getHelmet());
		// The same refusals as the command apply: no access, then an unknown class name.
		setClassPlugin.invoke(null, bob, "pvp");
		assertEquals(RED + "You don't have access to this class.", last(bob));
		setClassPlugin.invoke(null, bob, "nope");
		assertEquals(RED + "Could not find class nope", last(bob));

		// doubleJump puts true in the public doubleJump map; it is still true one tick before
		// DOUBLEJUMP_INTERVAL and false once the interval has passed.
		plugin.getClass().getMethod("doubleJump", Player.class).invoke(plugin, alex);
		Map<?, ?> doubleJump = (Map<?, ?>) plugin.getClass().getField("doubleJump").get(plugin);
		ticks(PvP.DOUBLEJUMP_INTERVAL - 1);
		assertEquals(true, doubleJump.get(alex));
		ticks(1);
		assertEquals(false, doubleJump.get(alex));
	}
}

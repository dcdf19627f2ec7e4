/*
 * Walks a player through a chain of chest menus to pick a sword and then each armor piece for a
 * named kit, and equips the picks at the end. A command with a kit name creates a builder for the
 * sender, which opens the sword menu at once and is then registered as a click listener. Each
 * click on an item in one of that builder's menus stores the clicked stack, cancels the click and
 * opens the next menu in the fixed order sword, helmet, chestplate, leggings, boots. Menus are
 * told apart by title: the kit name, ": " and a type word, which the click handler cuts off to
 * decide the step. After the boots click, save equips the gear and passes the kit name and player
 * to PvP.setClass. The static fields hold the command name, the config path and the latest builder
 * per player, and every instance shares them.
 */
package kit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * One instance per build session holds that session's player, kit name and picks; instances made
 * with the no-arg constructor serve only as the command executor and as a listener with no player.
 */
public class KitBuilder implements CommandExecutor, Listener {

	public static final String VERSION = "v0.0";
	
	/**
	 * Command name checked in onCommand. setup overwrites this default, and because the field is
	 * static the new value holds for every instance.
	 */
	public static String cmd = "kitbuilder";
	/**
	 * Path of the YAML file that each new builder loads. setup replaces this default, and
	 * onCommand reads the field each time the command runs, so a later setup call changes the path
	 * for later sessions only.
	 */
	public static String path = "plugins/KitPvP/config.yml";
	
	/**
	 * Title suffixes of the five menus. Each show method appends one to invName, and
	 * onInventoryClick compares the text after the prefix with them ignoring case, so each must
	 * differ from the others ignoring case or one click would run two steps.
	 */
	public static String INVENTORY_TYPE_SWORD = "Sword";
	public static String INVENTORY_TYPE_HELMET = "Helmet";
	public static String INVENTORY_TYPE_CHESTPLATE = "Chestplate";
	public static String INVENTORY_TYPE_LEGGINGS = "Leggings";
	public static String INVENTORY_TYPE_BOOTS = "Boots";
	
	// The builder that each player, by lowercased name, started last.
	private static HashMap<String, KitBuilder> builders = new HashMap<String, KitBuilder>();
	
	private File file;
	@SuppressWarnings("unused")
	@Deprecated
	private FileConfiguration config;
	/**
	 * Title prefix shared by all of this builder's menus; onInventoryClick uses it both to
	 * recognise the menus and to cut off the type word.
	 */
	private String invName;
	/**
	 * Player this session serves; null on instances made by the no-arg constructor.
	 */
	private Player player;
	/**
	 * Kit name from the command's first argument, handed on to PvP.setClass by save.
	 */
	private String name;
	@Deprecated
	private List<ItemStack> items = new ArrayList<ItemStack>();
	
	/**
	 * Picks set one by one by onInventoryClick and read by save; each stays null until its menu
	 * has been clicked.
	 */
	private ItemStack sword;
	private ItemStack helmet;
	private ItemStack chestplate;
	private ItemStack leggings;
	private ItemStack boots;
	
	/**
	 * Used by setup for the shared executor and listener; it leaves every field at its default, so
	 * player is null.
	 */
	KitBuilder() {
		
	}
	
	/**
	 * Starts a session: loads the config, builds the title prefix and opens the sword menu
	 * straight away, before onCommand registers this instance as a listener. Clicks come in as
	 * later events, so by then registration is done.
	 */
	KitBuilder(String name, Player player, File file) {
		this.name = name;
		this.player = player;
		this.file = file;
		this.config = YamlConfiguration.loadConfiguration(file);
		// For kit name Tank the prefix is "Tank: ", giving titles such as "Tank: Sword" and "Tank:
		// Boots".
		this.invName = "" + name + ": ";
		showSwordSelection();
	}
	
	/**
	 * Wires the command to a handler and stores the config path for later builders. The command
	 * must be declared by the plugin, because getPluginCommand returns null for an unknown name
	 * and setExecutor would then throw. Two separate no-arg instances are used, one as listener
	 * and one as executor.
	 */
	public static void setup(Plugin plugin, String cmd, String path) {
		KitBuilder.cmd = cmd;
		KitBuilder.path = path;
		Bukkit.getPluginManager().registerEvents(new KitBuilder(), plugin);
		Bukkit.getPluginCommand(cmd).setExecutor(new KitBuilder());
	}
	
	@SuppressWarnings("unused")
	@Deprecated
	private void toggleItem(ItemStack item) {
		if (this.items.contains(item)) {
			this.items.remove(item);
		} else {
			this.items.add(item);
		}
	}
	
	/**
	 * Builds a 54-slot menu of swords and opens it for the player, one row per enchantment variant
	 * and one column per material. Rows from the top: plain, FIRE_ASPECT 1, DAMAGE_ALL 1,
	 * DAMAGE_ALL 2, KNOCKBACK 1 with DAMAGE_ALL 1, KNOCKBACK 2; columns wood, stone, gold, iron,
	 * diamond.
	 */
	private void showSwordSelection() {
		// Six rows of nine: six rows of five swords plus four pads fill 6 × 9 = 54 slots exactly.
		// Another row would find no free slot, and addItem would return those items as leftovers,
		// which are ignored here.
		Inventory inv = Bukkit.createInventory(player, 9 * 6, invName + INVENTORY_TYPE_SWORD);
		ItemStack woodS = new ItemStack(Material.WOOD_SWORD, 1);
		inv.addItem(woodS);
		ItemStack stoneS = new ItemStack(Material.STONE_SWORD, 1);
		inv.addItem(stoneS);
		ItemStack goldS = new ItemStack(Material.GOLD_SWORD, 1);
		inv.addItem(goldS);
		ItemStack ironS = new ItemStack(Material.IRON_SWORD, 1);
		inv.addItem(ironS);
		ItemStack diamondS = new ItemStack(Material.DIAMOND_SWORD, 1);
		inv.addItem(diamondS);
		// The same potion stack pads every row: after swords fill slots 0 to 4, four pads take
		// slots 5 to 8, so the next sword lands in slot 9 at the start of the second row.
		ItemStack potion = new ItemStack(Material.POTION, 64);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			woodS = new ItemStack(Material.WOOD_SWORD, 1);
			// addEnchantment checks the level against the enchantment's maximum and checks that it
			// fits the item, and throws IllegalArgumentException otherwise. A level raised past
			// that limit here would abort the method before the menu opens.
			woodS.addEnchantment(Enchantment.FIRE_ASPECT, 1);
			inv.addItem(woodS);
			stoneS = new ItemStack(Material.STONE_SWORD, 1);
			stoneS.addEnchantment(Enchantment.FIRE_ASPECT, 1);
			inv.addItem(stoneS);
			goldS = new ItemStack(Material.GOLD_SWORD, 1);
			goldS.addEnchantment(Enchantment.FIRE_ASPECT, 1);
			inv.addItem(goldS);
			ironS = new ItemStack(Material.IRON_SWORD, 1);
			ironS.addEnchantment(Enchantment.FIRE_ASPECT, 1);
			inv.addItem(ironS);
			diamondS = new ItemStack(Material.DIAMOND_SWORD, 1);
			diamondS.addEnchantment(Enchantment.FIRE_ASPECT, 1);
			inv.addItem(diamondS);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			woodS = new ItemStack(Material.WOOD_SWORD, 1);
			woodS.addEnchantment(Enchantment.DAMAGE_ALL, 1);
			inv.addItem(woodS);
			stoneS = new ItemStack(Material.STONE_SWORD, 1);
			stoneS.addEnchantment(Enchantment.DAMAGE_ALL, 1);
			inv.addItem(stoneS);
			goldS = new ItemStack(Material.GOLD_SWORD, 1);
			goldS.addEnchantment(Enchantment.DAMAGE_ALL, 1);
			inv.addItem(goldS);
			ironS = new ItemStack(Material.IRON_SWORD, 1);
			ironS.addEnchantment(Enchantment.DAMAGE_ALL, 1);
			inv.addItem(ironS);
			diamondS = new ItemStack(Material.DIAMOND_SWORD, 1);
			diamondS.addEnchantment(Enchantment.DAMAGE_ALL, 1);
			inv.addItem(diamondS);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			woodS = new ItemStack(Material.WOOD_SWORD, 1);
			woodS.addEnchantment(Enchantment.DAMAGE_ALL, 2);
			inv.addItem(woodS);
			stoneS = new ItemStack(Material.STONE_SWORD, 1);
			stoneS.addEnchantment(Enchantment.DAMAGE_ALL, 2);
			inv.addItem(stoneS);
			goldS = new ItemStack(Material.GOLD_SWORD, 1);
			goldS.addEnchantment(Enchantment.DAMAGE_ALL, 2);
			inv.addItem(goldS);
			ironS = new ItemStack(Material.IRON_SWORD, 1);
			ironS.addEnchantment(Enchantment.DAMAGE_ALL, 2);
			inv.addItem(ironS);
			diamondS = new ItemStack(Material.DIAMOND_SWORD, 1);
			diamondS.addEnchantment(Enchantment.DAMAGE_ALL, 2);
			inv.addItem(diamondS);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			woodS = new ItemStack(Material.WOOD_SWORD, 1);
			woodS.addEnchantment(Enchantment.KNOCKBACK, 1);
			woodS.addEnchantment(Enchantment.DAMAGE_ALL, 1);
			inv.addItem(woodS);
			stoneS = new ItemStack(Material.STONE_SWORD, 1);
			stoneS.addEnchantment(Enchantment.KNOCKBACK, 1);
			stoneS.addEnchantment(Enchantment.DAMAGE_ALL, 1);
			inv.addItem(stoneS);
			goldS = new ItemStack(Material.GOLD_SWORD, 1);
			goldS.addEnchantment(Enchantment.KNOCKBACK, 1);
			goldS.addEnchantment(Enchantment.DAMAGE_ALL, 1);
			inv.addItem(goldS);
			ironS = new ItemStack(Material.IRON_SWORD, 1);
			ironS.addEnchantment(Enchantment.KNOCKBACK, 1);
			ironS.addEnchantment(Enchantment.DAMAGE_ALL, 1);
			inv.addItem(ironS);
			diamondS = new ItemStack(Material.DIAMOND_SWORD, 1);
			diamondS.addEnchantment(Enchantment.KNOCKBACK, 1);
			diamondS.addEnchantment(Enchantment.DAMAGE_ALL, 1);
			inv.addItem(diamondS);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			woodS = new ItemStack(Material.WOOD_SWORD, 1);
			woodS.addEnchantment(Enchantment.KNOCKBACK, 2);
			inv.addItem(woodS);
			stoneS = new ItemStack(Material.STONE_SWORD, 1);
			stoneS.addEnchantment(Enchantment.KNOCKBACK, 2);
			inv.addItem(stoneS);
			goldS = new ItemStack(Material.GOLD_SWORD, 1);
			goldS.addEnchantment(Enchantment.KNOCKBACK, 2);
			inv.addItem(goldS);
			ironS = new ItemStack(Material.IRON_SWORD, 1);
			ironS.addEnchantment(Enchantment.KNOCKBACK, 2);
			inv.addItem(ironS);
			diamondS = new ItemStack(Material.DIAMOND_SWORD, 1);
			diamondS.addEnchantment(Enchantment.KNOCKBACK, 2);
			inv.addItem(diamondS);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		// potions only pad each row; removing them leaves empty slots
		inv.remove(Material.POTION);
		// openInventory replaces any menu the player has open, which is how the later steps switch
		// menus without closing first.
		player.openInventory(inv);
	}
	
	/**
	 * Same layout as the sword menu, with helmets in columns leather, gold, chainmail, iron,
	 * diamond. Rows: plain, PROTECTION_ENVIRONMENTAL 1, 2 and 4, then PROTECTION_PROJECTILE 2 and
	 * 4, again 6 × 9 = 54 slots.
	 */
	private void showHelmetSelection() {
		Inventory inv = Bukkit.createInventory(player, 9 * 6, invName + INVENTORY_TYPE_HELMET);
		ItemStack leatherA = new ItemStack(Material.LEATHER_HELMET, 1);
		inv.addItem(leatherA);
		ItemStack goldA = new ItemStack(Material.GOLD_HELMET, 1);
		inv.addItem(goldA);
		ItemStack chainA = new ItemStack(Material.CHAINMAIL_HELMET, 1);
		inv.addItem(chainA);
		ItemStack ironA = new ItemStack(Material.IRON_HELMET, 1);
		inv.addItem(ironA);
		ItemStack diamondA = new ItemStack(Material.DIAMOND_HELMET, 1);
		inv.addItem(diamondA);
		ItemStack potion = new ItemStack(Material.POTION, 64);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			leatherA = new ItemStack(Material.LEATHER_HELMET, 1);
			leatherA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
			inv.addItem(leatherA);
			goldA = new ItemStack(Material.GOLD_HELMET, 1);
			goldA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
			inv.addItem(goldA);
			chainA = new ItemStack(Material.CHAINMAIL_HELMET, 1);
			chainA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
			inv.addItem(chainA);
			ironA = new ItemStack(Material.IRON_HELMET, 1);
			ironA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
			inv.addItem(ironA);
			diamondA = new ItemStack(Material.DIAMOND_HELMET, 1);
			diamondA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
			inv.addItem(diamondA);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			leatherA = new ItemStack(Material.LEATHER_HELMET, 1);
			leatherA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			inv.addItem(leatherA);
			goldA = new ItemStack(Material.GOLD_HELMET, 1);
			goldA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			inv.addItem(goldA);
			chainA = new ItemStack(Material.CHAINMAIL_HELMET, 1);
			chainA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			inv.addItem(chainA);
			ironA = new ItemStack(Material.IRON_HELMET, 1);
			ironA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			inv.addItem(ironA);
			diamondA = new ItemStack(Material.DIAMOND_HELMET, 1);
			diamondA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			inv.addItem(diamondA);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			leatherA = new ItemStack(Material.LEATHER_HELMET, 1);
			leatherA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
			inv.addItem(leatherA);
			goldA = new ItemStack(Material.GOLD_HELMET, 1);
			goldA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
			inv.addItem(goldA);
			chainA = new ItemStack(Material.CHAINMAIL_HELMET, 1);
			chainA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
			inv.addItem(chainA);
			ironA = new ItemStack(Material.IRON_HELMET, 1);
			ironA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
			inv.addItem(ironA);
			diamondA = new ItemStack(Material.DIAMOND_HELMET, 1);
			diamondA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
			inv.addItem(diamondA);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			leatherA = new ItemStack(Material.LEATHER_HELMET, 1);
			leatherA.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 2);
			inv.addItem(leatherA);
			goldA = new ItemStack(Material.GOLD_HELMET, 1);
			goldA.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 2);
			inv.addItem(goldA);
			chainA = new ItemStack(Material.CHAINMAIL_HELMET, 1);
			chainA.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 2);
			inv.addItem(chainA);
			ironA = new ItemStack(Material.IRON_HELMET, 1);
			ironA.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 2);
			inv.addItem(ironA);
			diamondA = new ItemStack(Material.DIAMOND_HELMET, 1);
			diamondA.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 2);
			inv.addItem(diamondA);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			leatherA = new ItemStack(Material.LEATHER_HELMET, 1);
			leatherA.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 4);
			inv.addItem(leatherA);
			goldA = new ItemStack(Material.GOLD_HELMET, 1);
			goldA.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 4);
			inv.addItem(goldA);
			chainA = new ItemStack(Material.CHAINMAIL_HELMET, 1);
			chainA.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 4);
			inv.addItem(chainA);
			ironA = new ItemStack(Material.IRON_HELMET, 1);
			ironA.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 4);
			inv.addItem(ironA);
			diamondA = new ItemStack(Material.DIAMOND_HELMET, 1);
			diamondA.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 4);
			inv.addItem(diamondA);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		// The pads come out only at the end, so they hold their slots while later rows are added;
		// removing them earlier would let the next items fill those gaps and shift every row.
		inv.remove(Material.POTION);
		player.openInventory(inv);
	}
	
	/**
	 * Chestplate menu in the same 54-slot layout. Rows: plain, PROTECTION_ENVIRONMENTAL 1,
	 * PROTECTION_ENVIRONMENTAL 4, PROTECTION_ENVIRONMENTAL 2 with PROTECTION_EXPLOSIONS 2,
	 * PROTECTION_EXPLOSIONS 2, PROTECTION_EXPLOSIONS 4.
	 */
	private void showChestplateSelection() {
		Inventory inv = Bukkit.createInventory(player, 9 * 6, invName + INVENTORY_TYPE_CHESTPLATE);
		ItemStack leatherA = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
		inv.addItem(leatherA);
		ItemStack goldA = new ItemStack(Material.GOLD_CHESTPLATE, 1);
		inv.addItem(goldA);
		ItemStack chainA = new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1);
		inv.addItem(chainA);
		ItemStack ironA = new ItemStack(Material.IRON_CHESTPLATE, 1);
		inv.addItem(ironA);
		ItemStack diamondA = new ItemStack(Material.DIAMOND_CHESTPLATE, 1);
		inv.addItem(diamondA);
		ItemStack potion = new ItemStack(Material.POTION, 64);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			leatherA = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
			leatherA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
			inv.addItem(leatherA);
			goldA = new ItemStack(Material.GOLD_CHESTPLATE, 1);
			goldA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
			inv.addItem(goldA);
			chainA = new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1);
			chainA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
			inv.addItem(chainA);
			ironA = new ItemStack(Material.IRON_CHESTPLATE, 1);
			ironA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
			inv.addItem(ironA);
			diamondA = new ItemStack(Material.DIAMOND_CHESTPLATE, 1);
			diamondA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
			inv.addItem(diamondA);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			leatherA = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
			leatherA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
			inv.addItem(leatherA);
			goldA = new ItemStack(Material.GOLD_CHESTPLATE, 1);
			goldA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
			inv.addItem(goldA);
			chainA = new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1);
			chainA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
			inv.addItem(chainA);
			ironA = new ItemStack(Material.IRON_CHESTPLATE, 1);
			ironA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
			inv.addItem(ironA);
			diamondA = new ItemStack(Material.DIAMOND_CHESTPLATE, 1);
			diamondA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
			inv.addItem(diamondA);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			leatherA = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
			leatherA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			leatherA.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
			inv.addItem(leatherA);
			goldA = new ItemStack(Material.GOLD_CHESTPLATE, 1);
			goldA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			goldA.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
			inv.addItem(goldA);
			chainA = new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1);
			chainA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			chainA.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
			inv.addItem(chainA);
			ironA = new ItemStack(Material.IRON_CHESTPLATE, 1);
			ironA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			ironA.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
			inv.addItem(ironA);
			diamondA = new ItemStack(Material.DIAMOND_CHESTPLATE, 1);
			diamondA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			diamondA.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
			inv.addItem(diamondA);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			leatherA = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
			leatherA.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
			inv.addItem(leatherA);
			goldA = new ItemStack(Material.GOLD_CHESTPLATE, 1);
			goldA.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
			inv.addItem(goldA);
			chainA = new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1);
			chainA.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
			inv.addItem(chainA);
			ironA = new ItemStack(Material.IRON_CHESTPLATE, 1);
			ironA.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
			inv.addItem(ironA);
			diamondA = new ItemStack(Material.DIAMOND_CHESTPLATE, 1);
			diamondA.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
			inv.addItem(diamondA);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			leatherA = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
			leatherA.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 4);
			inv.addItem(leatherA);
			goldA = new ItemStack(Material.GOLD_CHESTPLATE, 1);
			goldA.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 4);
			inv.addItem(goldA);
			chainA = new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1);
			chainA.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 4);
			inv.addItem(chainA);
			ironA = new ItemStack(Material.IRON_CHESTPLATE, 1);
			ironA.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 4);
			inv.addItem(ironA);
			diamondA = new ItemStack(Material.DIAMOND_CHESTPLATE, 1);
			diamondA.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 4);
			inv.addItem(diamondA);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.remove(Material.POTION);
		player.openInventory(inv);
	}
	
	/**
	 * Leggings menu with five rows, the plain row and four from the loop, so its size is 9 * 5 =
	 * 45 rather than 54.
	 */
	private void showLeggingsSelection() {
		Inventory inv = Bukkit.createInventory(player, 9 * 5, invName + INVENTORY_TYPE_LEGGINGS);
		ItemStack leatherA = new ItemStack(Material.LEATHER_LEGGINGS, 1);
		inv.addItem(leatherA);
		ItemStack goldA = new ItemStack(Material.GOLD_LEGGINGS, 1);
		inv.addItem(goldA);
		ItemStack chainA = new ItemStack(Material.CHAINMAIL_LEGGINGS, 1);
		inv.addItem(chainA);
		ItemStack ironA = new ItemStack(Material.IRON_LEGGINGS, 1);
		inv.addItem(ironA);
		ItemStack diamondA = new ItemStack(Material.DIAMOND_LEGGINGS, 1);
		inv.addItem(diamondA);
		ItemStack potion = new ItemStack(Material.POTION, 64);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		// level runs from 2 to 5 and each piece gets level - 1, so the rows carry
		// PROTECTION_ENVIRONMENTAL 1, 2, 3 and 4; for level 5 that is 4. Each pass adds its own
		// four pads, so the plain row and four loop rows fill 5 × 9 = 45 slots.
		for (int level = 2; level <= 5; level++) {
			leatherA = new ItemStack(Material.LEATHER_LEGGINGS, 1);
			leatherA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, level - 1);
			inv.addItem(leatherA);
			goldA = new ItemStack(Material.GOLD_LEGGINGS, 1);
			goldA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, level - 1);
			inv.addItem(goldA);
			chainA = new ItemStack(Material.CHAINMAIL_LEGGINGS, 1);
			chainA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, level - 1);
			inv.addItem(chainA);
			ironA = new ItemStack(Material.IRON_LEGGINGS, 1);
			ironA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, level - 1);
			inv.addItem(ironA);
			diamondA = new ItemStack(Material.DIAMOND_LEGGINGS, 1);
			diamondA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, level - 1);
			inv.addItem(diamondA);
			inv.addItem(potion);
			inv.addItem(potion);
			inv.addItem(potion);
			inv.addItem(potion);
		}
		inv.remove(Material.POTION);
		player.openInventory(inv);
	}
	
	/**
	 * Boots menu in the 54-slot layout. Rows: plain, PROTECTION_FALL 2, PROTECTION_FALL 4,
	 * PROTECTION_FALL 2 with PROTECTION_ENVIRONMENTAL 2, PROTECTION_ENVIRONMENTAL 1,
	 * PROTECTION_ENVIRONMENTAL 3.
	 */
	private void showBootsSelection() {
		Inventory inv = Bukkit.createInventory(player, 9 * 6, invName + INVENTORY_TYPE_BOOTS);
		ItemStack leatherA = new ItemStack(Material.LEATHER_BOOTS, 1);
		inv.addItem(leatherA);
		ItemStack goldA = new ItemStack(Material.GOLD_BOOTS, 1);
		inv.addItem(goldA);
		ItemStack chainA = new ItemStack(Material.CHAINMAIL_BOOTS, 1);
		inv.addItem(chainA);
		ItemStack ironA = new ItemStack(Material.IRON_BOOTS, 1);
		inv.addItem(ironA);
		ItemStack diamondA = new ItemStack(Material.DIAMOND_BOOTS, 1);
		inv.addItem(diamondA);
		ItemStack potion = new ItemStack(Material.POTION, 64);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			leatherA = new ItemStack(Material.LEATHER_BOOTS, 1);
			leatherA.addEnchantment(Enchantment.PROTECTION_FALL, 2);
			inv.addItem(leatherA);
			goldA = new ItemStack(Material.GOLD_BOOTS, 1);
			goldA.addEnchantment(Enchantment.PROTECTION_FALL, 2);
			inv.addItem(goldA);
			chainA = new ItemStack(Material.CHAINMAIL_BOOTS, 1);
			chainA.addEnchantment(Enchantment.PROTECTION_FALL, 2);
			inv.addItem(chainA);
			ironA = new ItemStack(Material.IRON_BOOTS, 1);
			ironA.addEnchantment(Enchantment.PROTECTION_FALL, 2);
			inv.addItem(ironA);
			diamondA = new ItemStack(Material.DIAMOND_BOOTS, 1);
			diamondA.addEnchantment(Enchantment.PROTECTION_FALL, 2);
			inv.addItem(diamondA);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			leatherA = new ItemStack(Material.LEATHER_BOOTS, 1);
			leatherA.addEnchantment(Enchantment.PROTECTION_FALL, 4);
			inv.addItem(leatherA);
			goldA = new ItemStack(Material.GOLD_BOOTS, 1);
			goldA.addEnchantment(Enchantment.PROTECTION_FALL, 4);
			inv.addItem(goldA);
			chainA = new ItemStack(Material.CHAINMAIL_BOOTS, 1);
			chainA.addEnchantment(Enchantment.PROTECTION_FALL, 4);
			inv.addItem(chainA);
			ironA = new ItemStack(Material.IRON_BOOTS, 1);
			ironA.addEnchantment(Enchantment.PROTECTION_FALL, 4);
			inv.addItem(ironA);
			diamondA = new ItemStack(Material.DIAMOND_BOOTS, 1);
			diamondA.addEnchantment(Enchantment.PROTECTION_FALL, 4);
			inv.addItem(diamondA);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			leatherA = new ItemStack(Material.LEATHER_BOOTS, 1);
			leatherA.addEnchantment(Enchantment.PROTECTION_FALL, 2);
			leatherA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			inv.addItem(leatherA);
			goldA = new ItemStack(Material.GOLD_BOOTS, 1);
			goldA.addEnchantment(Enchantment.PROTECTION_FALL, 2);
			goldA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			inv.addItem(goldA);
			chainA = new ItemStack(Material.CHAINMAIL_BOOTS, 1);
			chainA.addEnchantment(Enchantment.PROTECTION_FALL, 2);
			chainA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			inv.addItem(chainA);
			ironA = new ItemStack(Material.IRON_BOOTS, 1);
			ironA.addEnchantment(Enchantment.PROTECTION_FALL, 2);
			ironA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			inv.addItem(ironA);
			diamondA = new ItemStack(Material.DIAMOND_BOOTS, 1);
			diamondA.addEnchantment(Enchantment.PROTECTION_FALL, 2);
			diamondA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			inv.addItem(diamondA);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			leatherA = new ItemStack(Material.LEATHER_BOOTS, 1);
			leatherA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
			inv.addItem(leatherA);
			goldA = new ItemStack(Material.GOLD_BOOTS, 1);
			goldA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
			inv.addItem(goldA);
			chainA = new ItemStack(Material.CHAINMAIL_BOOTS, 1);
			chainA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
			inv.addItem(chainA);
			ironA = new ItemStack(Material.IRON_BOOTS, 1);
			ironA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
			inv.addItem(ironA);
			diamondA = new ItemStack(Material.DIAMOND_BOOTS, 1);
			diamondA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
			inv.addItem(diamondA);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		{
			leatherA = new ItemStack(Material.LEATHER_BOOTS, 1);
			leatherA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
			inv.addItem(leatherA);
			goldA = new ItemStack(Material.GOLD_BOOTS, 1);
			goldA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
			inv.addItem(goldA);
			chainA = new ItemStack(Material.CHAINMAIL_BOOTS, 1);
			chainA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
			inv.addItem(chainA);
			ironA = new ItemStack(Material.IRON_BOOTS, 1);
			ironA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
			inv.addItem(ironA);
			diamondA = new ItemStack(Material.DIAMOND_BOOTS, 1);
			diamondA.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
			inv.addItem(diamondA);
		}
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.addItem(potion);
		inv.remove(Material.POTION);
		player.openInventory(inv);
	}

	/**
	 * The final step. It puts the chosen sword in the main hand and the four chosen pieces in the
	 * armor slots, closes the menu, and then hands the kit name and player to PvP.setClass. Each
	 * field holds the exact stack that was clicked. The builder then stops listening.
	 */
	private void save() {
		// Unregistering first stops later click events from reaching this builder, so building
		// again needs a new run of the command; the handler call that led here still runs to its
		// end.
		HandlerList.unregisterAll(this);
		// setItemInHand fills whichever hotbar slot the player currently holds and replaces what
		// was there; the armor setters below likewise overwrite the pieces worn now.
		player.setItemInHand(sword);
		player.getInventory().setHelmet(helmet);
		player.getInventory().setChestplate(chestplate);
		player.getInventory().setLeggings(leggings);
		player.getInventory().setBoots(boots);
		player.closeInventory();
		// Called only after the gear is set and the menu closed, with the kit name from the
		// command.
		PvP.setClass(name, player);
	}

	/**
	 * Drives the session: a click by this builder's player inside one of its menus is cancelled,
	 * and a click on an item also records that item and opens the next menu.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onInventoryClick(InventoryClickEvent event) {
		Player invOwner = (Player) event.getWhoClicked();
		try {
			// Each registered builder receives every click on the server, so this case-insensitive
			// name check keeps each one to its own player. On the instance from setup, player is
			// null, so this line throws and the empty catch ends the call.
			if (!invOwner.getName().equalsIgnoreCase(player.getName()))
				return;
			Inventory inv = event.getInventory();
			// Raw slots count the top menu first: in the 54-slot menus 0 to 53 are the menu and 54
			// onward the player's own inventory, and in the leggings menu the split is at 45.
			ItemStack click = event.getCurrentItem();
			// Clicks in any inventory whose title lacks this builder's prefix, such as another
			// player's menus, and clicks below the menu in the player's own inventory are left
			// untouched.
			if (inv.getName().startsWith(invName) && event.getRawSlot() < inv.getSize()) {
				// type is taken from the title once, before any branch runs, so when a branch
				// opens the next menu the later checks still see the old type and one click makes
				// one step. Example: title "Tank: Sword" with prefix "Tank: " gives "Sword".
				String type = inv.getName().substring(invName.length());
				if (type.equalsIgnoreCase(INVENTORY_TYPE_SWORD)) {
					// When click is null the event is only cancelled and the same menu stays open.
					if (click != null) {
						sword = click;
						// Cancelling keeps the item in the menu instead of letting the player pick
						// it up onto the cursor.
						event.setCancelled(true);
						// This step closes the menu before opening the next; the later steps call
						// the next show method directly and let openInventory replace the open
						// menu.
						invOwner.closeInventory();
						showHelmetSelection();
					} else {
						event.setCancelled(true);
					}
				}
				if (type.equalsIgnoreCase(INVENTORY_TYPE_HELMET)) {
					if (click != null) {
						helmet = click;
						event.setCancelled(true);
						showChestplateSelection();
					} else {
						event.setCancelled(true);
					}
				}
				if (type.equalsIgnoreCase(INVENTORY_TYPE_CHESTPLATE)) {
					if (click != null) {
						chestplate = click;
						event.setCancelled(true);
						showLeggingsSelection();
					} else {
						event.setCancelled(true);
					}
				}
				if (type.equalsIgnoreCase(INVENTORY_TYPE_LEGGINGS)) {
					if (click != null) {
						leggings = click;
						event.setCancelled(true);
						showBootsSelection();
					} else {
						event.setCancelled(true);
					}
				}
				// The boots click is the last step: it stores the pick and calls save instead of
				// opening another menu.
				if (type.equalsIgnoreCase(INVENTORY_TYPE_BOOTS)) {
					if (click != null) {
						boots = click;
						event.setCancelled(true);
						save();
					} else {
						event.setCancelled(true);
					}
				}
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Starts a build session for a player who gives a kit name, sends a credit line when no
	 * argument is given, and sends an error to any sender that is not a player. Every path returns
	 * true, so Bukkit never shows the command's usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			// The parameter cmd hides the static field, hence the class-qualified KitBuilder.cmd
			// for the configured name.
			if (cmd.getName().equalsIgnoreCase(KitBuilder.cmd)) {
				if (args.length >= 1) {
					// Only args[0] is used as the kit name; any further arguments are ignored.
					String name = args[0];
					// Each run creates a new builder that reads the config file at the path given
					// to setup, and unregisters the one this player started before. The builder is
					// registered under the plugin named "KitPvP", so that plugin must be loaded or
					// registerEvents gets a null plugin.
					KitBuilder kb = new KitBuilder(name, p, new File(path));
					// Keyed by lowercased name, matching the case-insensitive check in
					// onInventoryClick. If the old builder stayed registered with the same kit
					// name, both would match the same menu titles and each click would move both
					// sessions on.
					KitBuilder before = builders.put(p.getName().toLowerCase(), kb);
					if (before != null)
						HandlerList.unregisterAll(before);
					Bukkit.getPluginManager().registerEvents(kb,
							Bukkit.getPluginManager().getPlugin("KitPvP"));
				} else {
					p.sendMessage("" + ChatColor.LIGHT_PURPLE + "KitBuilder" + ChatColor.RESET + " " + ChatColor.AQUA + "by ExampleDev");
				}
			}
		} else {
			// Senders such as the console get only this message; no builder is created.
			sender.sendMessage("" + ChatColor.RED + "ERROR: Player required");
		}
		return true;
	}
	
}

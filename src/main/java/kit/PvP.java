/*
 * Runs a kit-PvP plugin for Bukkit: kits are stored under classes.<lowercase name> in config.yml
 * and handed out by /class, the chest-style selector, kit signs and bare /<kit> shortcuts, while
 * the event handlers below apply the kit abilities. onEnable builds the default kit items into
 * static lists, writes them as config defaults, copies settings into static fields and starts a
 * repeating CooldownTask. The playerKit map records which kit a player has. Ability handlers ask
 * checkKit, which needs the kit's abilities list to name the ability and
 * settings.classes.<ability> to be true. Ability cooldowns are saved in the config under
 * cooldown.<player name>, while kit-change cooldowns and the one-kit-per-life flag are kept only
 * in memory, keyed by Player.
 */
package kit;

import data.Messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import kit.disguise.Chameleon;
import kit.event.KitChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Serves both as the plugin entry point and as its only listener; most state is static, so static
 * helpers such as setClassPlugin and checkKit read the same config and maps as the instance
 * handlers.
 */
public class PvP extends JavaPlugin implements Listener {
	
	public static int dropTime;
	/**
	 * Built by setupIndicator; a chest holding an equal stack opens the soup refill inventory in
	 * onPlayerChestOpen.
	 */
	public static ItemStack refillIndicator;
	/**
	 * Assigned in onEnable before addConfig runs; every kit lookup reads paths from it, so the
	 * static helpers that use it cannot work before the plugin is enabled.
	 */
	public static FileConfiguration cfg;
	/**
	 * Filled by addDefaultClasses and then handed to addConfig as the config defaults for the pvp
	 * and archer kits, which is why onEnable fills them first.
	 */
	public static List<ItemStack> pvp = new ArrayList<ItemStack>();
	public static List<ItemStack> archer = new ArrayList<ItemStack>();

	/**
	 * Potion defaults for the same two kits; pvpPotions stays empty, and archerPotions gets jump
	 * and speed in addDefaultClasses.
	 */
	public static List<PotionEffect> pvpPotions = new ArrayList <PotionEffect>();
	public static List<PotionEffect> archerPotions = new ArrayList <PotionEffect>();
	
	public static ItemStack pvpHelmet = new ItemStack(Material.IRON_HELMET);
	public static ItemStack pvpChestplate = new ItemStack(Material.IRON_CHESTPLATE);
	public static ItemStack pvpLeggings = new ItemStack(Material.IRON_LEGGINGS);
	public static ItemStack pvpBoots = new ItemStack(Material.IRON_BOOTS);
	
	/**
	 * These pieces receive Protection II in addDefaultClasses before they are written as defaults.
	 */
	public static ItemStack archerHelmet = new ItemStack(Material.LEATHER_HELMET);
	public static ItemStack archerChestplate = new ItemStack(Material.LEATHER_CHESTPLATE);
	public static ItemStack archerLeggings = new ItemStack(Material.LEATHER_LEGGINGS);
	public static ItemStack archerBoots = new ItemStack(Material.LEATHER_BOOTS);
	
	/**
	 * Shared chat texts: kitFail is sent when a kit exists but the permission check fails, and
	 * fail when a clicked sign has fewer than two lines.
	 */
	public static String permFail = ChatColor.RED + "You are not allowed to do this.";
	public static String kitFail = ChatColor.RED + "You don't have access to this class.";
	public static String cmdFail = ChatColor.RED + "You don't have access to this command.";
	public static String fail = ChatColor.RED + "[KitPvP] Something wrong happend.";
	public static String error = "[KitPvP] Something went wrong!";
	
	/**
	 * Set in onEnable; static helpers use it to save the config and to reach the server console.
	 */
	public static PvP plugin;
	public static int time;
	public static HashMap<Player, Integer> madman = new HashMap<Player, Integer>();
	/**
	 * Holds the kit name as last chosen, with the caller's casing; getKit falls back to Reset when
	 * a player has no entry, and onPlayerDeath writes Reset back.
	 */
	public static HashMap<Player, String> playerKit = new HashMap<Player, String>();
	public HashMap<Player, Integer> PID = new HashMap<Player, Integer>();
	/**
	 * Whenever a player's entry is above zero, onPlayerStomp doubles every damage event that
	 * player takes, after the kit caps.
	 */
	public static HashMap<Player, Integer> doubleDamage = new HashMap<Player, Integer>();
	public HashMap<String, String> kits = new HashMap<String, String>();
	/**
	 * Set to true by doubleJump, which also schedules DoubleJumpEndTask for that player.
	 */
	public HashMap<Player, Boolean> doubleJump = new HashMap<Player, Boolean>();
	
	public static Messages msg;
	/**
	 * Start values only: onEnable replaces each of these with the matching settings entry from the
	 * config.
	 */
	public static boolean NETHER_STAR_ENABLED = true;
	public static boolean SPONGES_ENABLED = true;
	public static int SPONGE_JUMP = 2;
	public static int DWARF_RADIUS = 5;
	public static boolean SHORTCUTS_ENABLED = true;
	public static String INV_NAME = "Your Kits:";
	
	/**
	 * A delay in server ticks; 10 ticks are half a second at the normal 20 ticks per second.
	 */
	public static final int DOUBLEJUMP_INTERVAL = 10;
	/**
	 * Its value 1 is used as the upward launch speed of the Kangaroo firework in onPlayerInteract.
	 */
	@Deprecated
	public static final int MADMAN_DAMAGE_CHANGE = 1;
	
	/**
	 * Half-size in blocks of the box that Stomper searches for players; onEnable replaces it with
	 * settings.stomp.radius.
	 */
	public static int stompRadius = 5;
	public static final int switchRadius = 1;
	
	@Deprecated
	public static final boolean sponges = true; // can be configured in config.yml
	
	@Deprecated
	public static final int jumpHight = 30;
	@Deprecated
	public static final int kangarooJumpHight = 5;
	@Deprecated
	public static final int soup = 7;
	
	@Deprecated
	public static final int decrase = 3;
	
	/**
	 * Order matters: addDefaultClasses fills the static kit lists before addConfig writes them as
	 * defaults, and cfg and msg must be set before addConfig, which writes into both. Settings are
	 * read only after the defaults are copied and saved, so a fresh config yields the default
	 * values. A Metrics failure is only logged and does not stop the enable.
	 */
	@Override
	public void onEnable() {
		System.out.println("Enabling KitPvP...");
		getServer().getPluginManager().registerEvents(this, this);
		
		KitBuilder.setup(this, "kitbuilder", "plugins/KitPvP/config.yml");
		
		addDefaultClasses();
		
		cfg = getConfig();
		plugin = this;
		
		// kitLife is an instance field, so this empties only this instance's map and every player
		// starts with no one-kit lock.
		kitLife.clear();
		
		msg = new Messages(this);
		
		addConfig();
		saveConfig();
		
		stompRadius = getConfig().getInt("settings.stomp.radius");
		DWARF_RADIUS = getConfig().getInt("settings.dwarf-radius");
		SHORTCUTS_ENABLED = getConfig().getBoolean("settings.shortcuts");
		SPONGES_ENABLED = getConfig().getBoolean("settings.sponges.enabled");
		SPONGE_JUMP = getConfig().getInt("settings.sponges.hight");
		NETHER_STAR_ENABLED = getConfig().getBoolean("settings.netherstar");
		INV_NAME = getConfig().getString("settings.gui.name");
		
		// Starts the repeating cooldown task, then builds the indicator item that chest clicks are
		// compared against.
		manage();
		setupIndicator();
		registerClasses();
		time = 0;
		
		try
        {
                Metrics metrics = new Metrics(this);
                metrics.start();
        } catch (IOException e) {
                // Failed to submit the stats :-(
                System.err.println("[KitPvP] Failed to submit stats");
        }
		
		System.out.println("KitPvP v" + this.getDescription().getVersion() + " by Quillmere enabled.");
	}
	
	@Override
	public void onDisable() {
		System.out.println("KitPvP disabled.");
	}
	
	/**
	 * A chest holding this stack opens a soup refill inventory instead of its own contents; the
	 * name and lore set it apart from a plain map.
	 */
	public void setupIndicator() {
		refillIndicator = new ItemStack(Material.MAP, 1);
		ItemMeta im = refillIndicator.getItemMeta();
		im.setDisplayName(ChatColor.LIGHT_PURPLE + "Refill Indicator");
		List<String> lore = new ArrayList<String>();
		lore.add("RefillChest Indicator");
		im.setLore(lore);
		refillIndicator.setItemMeta(im);
	}
	
	/**
	 * The three checks are separate ifs, but a command has a single name, so at most one branch
	 * runs. Every path returns true, so Bukkit never prints the plugin.yml usage text and usage
	 * errors are reported here.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		if(command.getName().equalsIgnoreCase("classes")) {
			// list holds the registered class names; Reset is always printed first and in green,
			// because resetting needs no permission.
			List<String> list = (List<String>) cfg.get("list");
			sender.sendMessage(ChatColor.AQUA + "List of a few classes:");
			sender.sendMessage("");
			sender.sendMessage(ChatColor.GREEN + "Reset");
			for(String s : list) {
				if(sender instanceof Player) {
					// The class permission or kitpvp.class.* turns a name green. The console always
					// sees red.
					if(sender.hasPermission("kitpvp.class." + s.toLowerCase()) || sender.hasPermission("kitpvp.class.*")) {
						sender.sendMessage(ChatColor.GREEN + s);
					} else {
						sender.sendMessage(ChatColor.RED + s);
					}
				} else {
					sender.sendMessage(ChatColor.RED + s);
				}
			}
			sender.sendMessage(ChatColor.GREEN + "Access" + "    " + ChatColor.RED + "Access denied");
		} if(command.getName().equalsIgnoreCase("class")) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				// One argument selects that kit, including the reset word; no argument opens the
				// selector inventory.
				if(args.length == 1) {
					setClass(p, args[0]);
				} else if(args.length == 0) {
					showSelector(p);
				} else {
					sender.sendMessage("Usage:");
					sender.sendMessage("/class [class-name]");
				}
			} else {
				sender.sendMessage("You must be a player.");
			}
		} if(command.getName().equalsIgnoreCase("kitpvp")) {
			if(sender instanceof Player) {
				// KitPvPcmd handles the arguments of /kitpvp; console senders are refused before
				// it is called.
				KitPvPcmd.perform(sender, args);
			} else {
				sender.sendMessage("You must be a player.");
			}
		}
		return true;
	}

	/**
	 * Runs CooldownTask on the main thread every 20 ticks, about once a second, with the first run
	 * one second after enable.
	 */
	public void manage() {
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new CooldownTask(this), 20L, 20L);
	}
	
	/**
	 * Calls addItem 36 times, once for each main inventory slot. addItem returns whatever does not
	 * fit and that remainder is ignored here, so the call only fills the free room; soup does not
	 * stack, so each call takes one empty slot.
	 */
	public static void fillInventory(Player p, Material m, int a) {
		for(int i = 0; i < 36; i++) {
			p.getInventory().addItem( new ItemStack[] { new ItemStack(m, a) });
		}
	}
	
	/**
	 * Applies a kit a player chose. It enforces the kit-change cooldown and, when settings.one-kit
	 * is true, one kit per life; the reset word skips both checks. On success it fires
	 * KitChangeEvent with the old and new names, empties the inventory and effects, loads the kit
	 * from config, marks the life as used and starts the cooldown from the cooldown setting. The
	 * event state is not read afterwards.
	 */
	public void setClass(Player player, String kit) {
		if(kit.equalsIgnoreCase("reset")) {
			// The event carries the previous name from getKit, which is Reset for a player who
			// never had a kit.
			Bukkit.getPluginManager().callEvent(new KitChangeEvent(player, getKit(player), "Reset"));
			resetClass(player);
			playerKit.put(player, "Reset");
		} else {
			if(inKitCooldown(player)) {
				player.sendMessage(ChatColor.RED + "You are currently in cooldown for " + getKitCooldown(player) + " seconds");
				return;
			} else {
				// kitLife stays true from a successful pick until death or reset, so with one-kit
				// on, a second pick in the same life is refused.
				if(cfg.contains("settings.one-kit") && cfg.getBoolean("settings.one-kit")) {
					if(kitLife.containsKey(player) && kitLife.get(player)) {
						player.sendMessage(msg.getMessage("one-class"));
						return;
					}
				}
			}
			// Config paths are lowercased, but playerKit and the message keep the name as typed.
			if(cfg.contains("classes." + kit.toLowerCase()) && cfg.contains("classes." + kit.toLowerCase() + ".inventory") && cfg.contains("classes." + kit.toLowerCase() + ".armor")) {
				// Either the per-kit node kitpvp.class.<lowercase name> or the wildcard node
				// kitpvp.class.* grants the kit.
				if(player.hasPermission("kitpvp.class." + kit.toLowerCase()) || player.hasPermission("kitpvp.class.*")) {
					
					KitChangeEvent k = new KitChangeEvent(player, getKit(player), kit);
					Bukkit.getPluginManager().callEvent(k);
					
					// Items and effects are cleared before the kit is loaded so nothing from the
					// previous kit carries over; the armor slots are then overwritten one by one.
					player.getInventory().clear();
					for(PotionEffect effect : player.getActivePotionEffects())
				         player.removePotionEffect(effect.getType());
					for (ItemStack isa : player.getInventory().getContents()) {
						player.getInventory().remove(isa);
					}
					// getItemStack gives null for a missing armor key, which leaves that slot
					// empty.
					player.getInventory().setBoots(cfg.getItemStack("classes." + kit.toLowerCase() + ".armor.boots"));
					player.getInventory().setLeggings(cfg.getItemStack("classes." + kit.toLowerCase() + ".armor.leggings"));
					player.getInventory().setChestplate(cfg.getItemStack("classes." + kit.toLowerCase() + ".armor.chestplate"));
					player.getInventory().setHelmet(cfg.getItemStack("classes." + kit.toLowerCase() + ".armor.helmet"));
					// Null entries in the stored list are skipped; addItem merges into matching
					// stacks and then fills free slots in order.
					for (ItemStack isa : (List<ItemStack>)cfg.getList("classes." + kit.toLowerCase() + ".inventory")) {
						if(isa != null) {
							player.getInventory().addItem( new ItemStack[] { isa });
						}
					}
					addPotionEffects(player, "classes." + kit.toLowerCase() + ".potions");
					// A missing soups key reads as false. When it is true, soup fills the
					// remaining free slots after the kit items, so the kit's own items are always
					// placed first.
					if(cfg.getBoolean("classes." + kit.toLowerCase() + ".soups"	)) {
						fillInventory(player, Material.MUSHROOM_SOUP, 1);
					}
					
					playerKit.put(player, kit);
					player.sendMessage(msg.getMessage("kit").replaceAll("%kit%", kit));
					
					// Marks this life as used for the one-kit rule; resetClass and onPlayerDeath
					// clear it.
					kitLife.put(player, true);
					
					// The top-level cooldown setting is read as an int; with the default 0 the
					// player can switch again at once.
					setKitCooldown(player, cfg.getInt("cooldown"));
					
				} else {
					player.sendMessage(kitFail);
				}
			} else {
				player.sendMessage(ChatColor.RED + "Could not find class " + kit);
			}
		}
	}
	
	/**
	 * Static variant that applies a kit without the kit cooldown or one-kit checks, and it changes
	 * neither kitLife nor the kit cooldown. Its permission fallback is kitpvp.class rather than
	 * the wildcard that setClass accepts. Soup kits also get 32 bowls and 64 of each mushroom
	 * before the soup fill, so soup only takes the slots left after those stacks.
	 */
	public static void setClassPlugin(Player p, String kit) {
		if(kit.equalsIgnoreCase("reset")) {
			Bukkit.getPluginManager().callEvent(new KitChangeEvent(p, getKit(p), "Reset"));
			resetClassPlugin(p);
			playerKit.put(p, "Reset");
		} else {
			if(cfg.contains("classes." + kit.toLowerCase()) && cfg.contains("classes." + kit.toLowerCase() + ".inventory") && cfg.contains("classes." + kit.toLowerCase() + ".armor")) {
				if(p.hasPermission("kitpvp.class." + kit.toLowerCase()) || p.hasPermission("kitpvp.class")) {
					
					KitChangeEvent k = new KitChangeEvent(p, getKit(p), kit);
					Bukkit.getPluginManager().callEvent(k);
					
					p.getInventory().clear();
					for(PotionEffect effect : p.getActivePotionEffects())
				         p.removePotionEffect(effect.getType());
					for (ItemStack isa : p.getInventory().getContents()) {
						p.getInventory().remove(isa);
					}
					p.getInventory().setBoots(cfg.getItemStack("classes." + kit.toLowerCase() + ".armor.boots"));
					p.getInventory().setLeggings(cfg.getItemStack("classes." + kit.toLowerCase() + ".armor.leggings"));
					p.getInventory().setChestplate(cfg.getItemStack("classes." + kit.toLowerCase() + ".armor.chestplate"));
					p.getInventory().setHelmet(cfg.getItemStack("classes." + kit.toLowerCase() + ".armor.helmet"));
					for (ItemStack isa : (List<ItemStack>)cfg.getList("classes." + kit.toLowerCase() + ".inventory")) {
						if(isa != null) {
							p.getInventory().addItem( new ItemStack[] { isa });
						}
					}
					addPotionEffects(p, "classes." + kit.toLowerCase() + ".potions");
					if(cfg.getBoolean("classes." + kit.toLowerCase() + ".soups"	)) {
						p.getInventory().addItem( new ItemStack[] { new ItemStack(Material.BOWL, 32) });
						p.getInventory().addItem( new ItemStack[] { new ItemStack(Material.RED_MUSHROOM, 64) });
						p.getInventory().addItem( new ItemStack[] { new ItemStack(Material.BROWN_MUSHROOM, 64) });
						fillInventory(p, Material.MUSHROOM_SOUP, 1);
					}
					
					playerKit.put(p, kit);
					// The confirmation text is fixed here instead of coming from the kit message.
					p.sendMessage(ChatColor.RED + "You are using the class: " + kit);
				} else {
					p.sendMessage(kitFail);
				}
			} else {
				p.sendMessage(ChatColor.RED + "Could not find class " + kit);
			}
		}
	}
	
	/**
	 * Strips items, armor and effects and lifts the one-kit lock, so the player can pick again at
	 * once even with settings.one-kit on; the kit cooldown is left as it is.
	 */
	public void resetClass(Player p) {
		p.getInventory().clear();
		for(PotionEffect effect : p.getActivePotionEffects())
	         p.removePotionEffect(effect.getType());
		for (ItemStack isa : p.getInventory().getContents()) {
			p.getInventory().remove(isa);
		}
		p.getInventory().setHelmet(null);
		p.getInventory().setChestplate(null);
		p.getInventory().setLeggings(null);
		p.getInventory().setBoots(null);
		
		kitLife.put(p, false);
	}
	
	/**
	 * Does the same stripping as resetClass but is static and leaves kitLife untouched, so the
	 * one-kit lock stays in place.
	 */
	public static void resetClassPlugin(Player p) {
		p.getInventory().clear();
		for(PotionEffect effect : p.getActivePotionEffects())
	         p.removePotionEffect(effect.getType());
		for (ItemStack isa : p.getInventory().getContents()) {
			p.getInventory().remove(isa);
		}
		p.getInventory().setHelmet(null);
		p.getInventory().setChestplate(null);
		p.getInventory().setLeggings(null);
		p.getInventory().setBoots(null);
	}


	/**
	 * The path must hold a list of PotionEffect objects, as written by addConfig or
	 * setClass(String, Player).
	 */
	public static void addPotionEffects(Player p, String classpath) {
		p.addPotionEffects((List<PotionEffect>)cfg.getList(classpath));
	}
	
	/**
	 * Appends the name to the list shown by /classes and the selector, then saves. Nothing checks
	 * for an existing entry, so registering a name twice lists it twice. The list must already
	 * exist; addConfig writes a default one.
	 */
	public static void registerClass(String name) {
		List<String> list = (List<String>) cfg.getList("list");
		list.add(name);
		cfg.set("list", list);
		plugin.saveConfig();
		plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Class " + name + " registered");
	}
	
	/**
	 * List.remove drops only the first entry that is equal with the same case; when none matches,
	 * the list is saved unchanged and the message is still sent.
	 */
	public static void unregisterClass(String name) {
		List<String> list = (List<String>) cfg.getList("list");
		list.remove(name);
		cfg.set("list", list);
		plugin.saveConfig();
		plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Class " + name + " unregistered");
	}
	
	public static List<String> getRegisteredClasses() {
		return (List<String>) cfg.getList("list");
	}
	
	/**
	 * Rounds the number of registered classes up to a multiple of 9, because chest inventories
	 * come in rows of nine: 10 classes give 18 slots, 9 give 9. Each class becomes an item whose
	 * display name is the class name, and onInventoryClick turns that name into /class <name>.
	 */
	public static void showSelector(Player p) {
		int slots = getRegisteredClasses().size();
		
		while(slots % 9 != 0) {
			slots++;
		}
		
		Inventory i = Bukkit.createInventory(p, slots, INV_NAME);
		i.clear();
		// A fresh inventory starts empty, so this loop stops at the first null slot.
		for (ItemStack isa : i.getContents()) {
			if(isa == null) break;
			i.remove(isa);
		}
		
		List<String> list = getRegisteredClasses();
		// With show-all-classes true, classes the player cannot use are skipped unless the player
		// is op or holds the per-class or wildcard node; with it false, every class is listed.
		boolean access = cfg.getBoolean("settings.show-all-classes");
		
		for(String kit : list) {
			if(access && !p.hasPermission("kitpvp.class." + kit.toLowerCase()) && !p.isOp() && !p.hasPermission("kitpvp.class.*")) {
				continue; //jump to next kit
			}
			// This is the default icon; when a class has an icon key, its value is looked up by
			// Material name.
			ItemStack is = new ItemStack(Material.IRON_SWORD);
			if(cfg.contains("classes." + kit.toLowerCase() + ".icon")) {
				is = new ItemStack(Material.getMaterial(cfg.getString("classes." + kit.toLowerCase() + ".icon")));
			}
			ItemMeta im = is.getItemMeta();
			List<String> description = new ArrayList<String>();
			// The class description becomes the only lore line under the name.
			description.add(cfg.getString("classes." + kit.toLowerCase() + ".description"));
			im.setDisplayName(kit);
			im.setLore(description);
			is.setItemMeta(im);
			i.addItem(is);
		}
		p.openInventory(i);
		
	}
	
	/**
	 * Saves the player's current items, armor and potion effects as a new class under the
	 * lowercased name, then registers it. Effects keep their type and amplifier but get 100000
	 * ticks, so a 30-second Speed II becomes a Speed II lasting about 83 minutes whenever the kit
	 * is applied. The abilities list starts with the class's own name, so checkKit can match it
	 * only if settings.classes.<name> exists and is true.
	 */
	public static void setClass(String name, Player p) {
		name = name.toLowerCase();
		PlayerInventory inv = p.getInventory();
		List<ItemStack> slots = new ArrayList<ItemStack>();
		List<PotionEffect> potions = new ArrayList<PotionEffect>();
		List<String> abilities = new ArrayList<String>();
		abilities.add(name);
		for(PotionEffect pe : p.getActivePotionEffects()) {
			potions.add(new PotionEffect(pe.getType(), 100000, pe.getAmplifier()));
		}
		// Only non-null stacks are kept, so the saved list is compacted and slot positions are
		// lost; setClass later places the items again with addItem.
		for(ItemStack isa : inv) {
			if(isa != null) {
				slots.add(isa);
			}
		}
		cfg.set("classes." + name + ".icon", Material.IRON_SWORD.toString());
		cfg.set("classes." + name + ".description", ChatColor.AQUA + "You can change this message in config.yml/classes/" + name + "/description");
		cfg.set("classes." + name + ".inventory", slots);
		cfg.set("classes." + name + ".armor.helmet", inv.getHelmet());
		cfg.set("classes." + name + ".armor.chestplate", inv.getChestplate());
		cfg.set("classes." + name + ".armor.leggings", inv.getLeggings());
		cfg.set("classes." + name + ".armor.boots", inv.getBoots());
		cfg.set("classes." + name + ".potions", potions);
		// New classes have soups on, so applying one also fills the free slots with soup.
		cfg.set("classes." + name + ".soups", true);
		cfg.set("classes." + name + ".abilities", abilities);
		// registerClass saves the config a second time, after adding the name to the list.
		plugin.saveConfig();
		registerClass(name);
	}
	
	/**
	 * Stores the material's name; showSelector turns it back into a Material with
	 * Material.getMaterial.
	 */
	public static void setIcon(String name, Material m) {
		cfg.set("classes." + name.toLowerCase() + ".icon", m.toString());
		plugin.saveConfig();
		System.out.println("[" + name + "] Icon set to " + m.toString());
	}
	
	/**
	 * The duplicate check ignores case, and the method returns false without saving when the
	 * ability is already listed. getStringList gives an empty list for a missing path, so the
	 * first ability added creates the list.
	 */
	public static boolean addAbilitie(String kit, String ability) {
		List<String> list = cfg.getStringList("classes." + kit.toLowerCase() + ".abilities");
		boolean contains = false;
		for(String a : list) {
			if(a.equalsIgnoreCase(ability)) {
				contains = true;
			}
		}
		if(contains) return false;
		list.add(ability);
		cfg.set("classes." + kit.toLowerCase() + ".abilities", list);
		plugin.saveConfig();
		return true;
	}
	
	/**
	 * Returns false and saves nothing when no listed ability matches.
	 */
	public static boolean removeAbilitie(String kit, String ability) {
		List<String> list = cfg.getStringList("classes." + kit.toLowerCase() + ".abilities");
		boolean contains = false;
		for(String a : list) {
			if(a.equalsIgnoreCase(ability)) {
				contains = true;
				ability = a;
			}
		}
		if(!contains) return false;
		// The check above ignores case, and the stored name it found is removed.
		list.remove(ability);
		cfg.set("classes." + kit.toLowerCase() + ".abilities", list);
		plugin.saveConfig();
		return true;
	}
	
	/**
	 * Registers message texts and config defaults. addDefault only fills keys the file lacks, and
	 * copyDefaults(true) followed by saveConfig writes them out, so existing values win. The kit
	 * defaults use the static lists that addDefaultClasses filled.
	 */
	public void addConfig() {
		List<String> stringlist;
		List<ItemStack> itemstacklist;
		List<PotionEffect> pelist;
		
		{	//Endermage
			// Abilities list for the default Endermage kit, written to classes.endermage.abilities
			// further down.
			stringlist = new ArrayList<String>();
			stringlist.add("endermage");
		}
		
		// setClass replaces %kit% with the chosen kit name.
		msg.addMessage("kit", ChatColor.GREEN + "You are using the class: %kit%");
		msg.addMessage("one-class", ChatColor.RED + "Only one kit per life allowed!");
		
		// Kit-change cooldown in seconds, which setClass applies after every successful pick.
		cfg.addDefault("cooldown", 0);
		
		{
			// The names keep their capitals; every lookup lowercases them to reach classes.pvp and
			// the other keys.
			List<String> list = new ArrayList<String>();
			list.add("PvP");
			list.add("Archer");
			list.add("Endermage");
			cfg.addDefault("list", list);
		}

		// The default PvP and Archer kits get no abilities list, so checkKit is false for them,
		// the Archer arrow refund included, until abilities are added.
		cfg.addDefault("classes.pvp.icon", Material.IRON_SWORD.toString());
		cfg.addDefault("classes.pvp.inventory", pvp);
		cfg.addDefault("classes.pvp.armor.helmet", pvpHelmet);
		cfg.addDefault("classes.pvp.armor.chestplate", pvpChestplate);
		cfg.addDefault("classes.pvp.armor.leggings", pvpLeggings);
		cfg.addDefault("classes.pvp.armor.boots", pvpBoots);
		cfg.addDefault("classes.pvp.potions", pvpPotions);
		cfg.addDefault("classes.pvp.soups", true);
		
		cfg.addDefault("classes.archer.icon", Material.BOW.toString());
		cfg.addDefault("classes.archer.inventory", archer);
		cfg.addDefault("classes.archer.armor.helmet", archerHelmet);
		cfg.addDefault("classes.archer.armor.chestplate", archerChestplate);
		cfg.addDefault("classes.archer.armor.leggings", archerLeggings);
		cfg.addDefault("classes.archer.armor.boots", archerBoots);
		cfg.addDefault("classes.archer.potions", archerPotions);
		cfg.addDefault("classes.archer.soups", true);
		
		//Endermage
		itemstacklist = new ArrayList<ItemStack>();
		itemstacklist.add(new ItemStack(Material.STONE_SWORD, 1));
		itemstacklist.add(new ItemStack(Material.PORTAL, 1));
		
		ItemStack helm = new ItemStack(Material.LEATHER_HELMET, 1);
		ItemStack chest = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
		ItemStack leg = new ItemStack(Material.LEATHER_LEGGINGS, 1);
		ItemStack boot = new ItemStack(Material.LEATHER_BOOTS, 1);
		
		pelist = new ArrayList<PotionEffect>();
		
		cfg.addDefault("classes.endermage.icon", Material.PORTAL.toString());
		cfg.addDefault("classes.endermage.inventory", itemstacklist);
		cfg.addDefault("classes.endermage.armor.helmet", helm);
		cfg.addDefault("classes.endermage.armor.chestplate", chest);
		cfg.addDefault("classes.endermage.armor.leggings", leg);
		cfg.addDefault("classes.endermage.armor.boots", boot);
		cfg.addDefault("classes.endermage.potions", pelist);
		cfg.addDefault("classes.endermage.soups", true);
		cfg.addDefault("classes.endermage.abilities", stringlist);
		
		
		// One kit per life is on by default.
		cfg.addDefault("settings.one-kit", true);
		
		// checkKit reads these toggles: an ability works only if its key here exists and is true.
		// Scout, dwarf, chameleon and monk start off, and abilities with no key at all, such as
		// hulk or reaper, never match until a key is added.
		cfg.addDefault("settings.classes.stomper", true);
		cfg.addDefault("settings.classes.viper", true);
		cfg.addDefault("settings.classes.cannibal", true);
		cfg.addDefault("settings.classes.thor", true);
		cfg.addDefault("settings.classes.endermage", true);
		cfg.addDefault("settings.classes.kangaroo", true);
		cfg.addDefault("settings.classes.turtle", true);
		cfg.addDefault("settings.classes.phantom", true);
		cfg.addDefault("settings.classes.snail", true);
		cfg.addDefault("settings.classes.poseidon", true);
		cfg.addDefault("settings.classes.scout", false);
		cfg.addDefault("settings.classes.berserker", true);
		cfg.addDefault("settings.classes.tank", true);
		cfg.addDefault("settings.classes.pyro", true);
		cfg.addDefault("settings.classes.grappler", true);
		cfg.addDefault("settings.classes.fisherman", true);
		cfg.addDefault("settings.classes.archer", true);
		cfg.addDefault("settings.classes.dwarf", false);
		cfg.addDefault("settings.classes.flash", true);
		cfg.addDefault("settings.classes.santa", true);
		cfg.addDefault("settings.classes.levitator", true);
		cfg.addDefault("settings.classes.neo", true);
		cfg.addDefault("settings.classes.rider", true);
		cfg.addDefault("settings.classes.chameleon", false);
		cfg.addDefault("settings.classes.monk", false);
		
		
		// With this true, the selector hides classes the player cannot use.
		cfg.addDefault("settings.show-all-classes", true);
		
		cfg.addDefault("settings.sponges.enabled", true);
		// Upward launch speed for sponges, copied into SPONGE_JUMP.
		cfg.addDefault("settings.sponges.hight", 2);
		
		cfg.addDefault("settings.stomp.radius", 5);
		cfg.addDefault("settings.stomp.death-msg", true);
		
		cfg.addDefault("settings.shortcuts", true);
		
		cfg.addDefault("settings.netherstar", true);
		
		// Ability cooldown in seconds after a successful Endermage teleport; it shares the counter
		// that the other abilities use.
		cfg.addDefault("settings.endermage.cooldown", 0);
		
		cfg.addDefault("settings.gui.name", "Your kits:");
		
		cfg.addDefault("settings.news", true);
		
		cfg.options().copyDefaults(true);
		saveConfig();
	}
	
	public void registerClasses() {
	}
	
	/**
	 * Checks each axis on its own: the target's block coordinate must lie between pos1 and pos2,
	 * both ends included. The loops count upward, so pos1 must be the lower corner on every axis,
	 * and a reversed corner never matches. Example: with pos1 x 9 and pos2 x 11, a target at x
	 * 10.7 is in block 10 and passes on X. The cost grows with the box size, 257 steps for the Y
	 * range 0 to 256 that Endermage uses.
	 */
	public static boolean isIn(Location target, Location pos1, Location pos2){
		int inX = 0;
		int inY = 0;
		int inZ = 0;
	 
		for (int x = pos1.getBlockX(); x <= pos2.getBlockX(); x++){
			if(target.getBlockX() == x) inX = 1;
		}
		
		for (int y = pos1.getBlockY(); y <= pos2.getBlockY(); y++){
	        if(target.getBlockY() == y) inY = 1;
		}
		
		for (int z = pos1.getBlockZ(); z <= pos2.getBlockZ(); z++){
			if(target.getBlockZ() == z) inZ = 1;
		}
	 
		if (inX != 0 && inY != 0 && inZ != 0){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Compares s with the text of each settings.classes entry in order and returns the fixed
	 * display name of the first match, or s unchanged; an absent key reads as null and never
	 * matches.
	 */
	@Deprecated
	public static String translateKit(String s) {
		if(s.equalsIgnoreCase(cfg.getString("settings.classes.stomper"))) {
			return "Stomper";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.dwarf"))) {
			return "Dwarf";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.levitator"))) {
			return "Levitator";
		}else if(s.equalsIgnoreCase(cfg.getString("settings.classes.santa"))) {
			return "Santa";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.viper"))) {
			return "Viper";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.cannibal"))) {
			return "Cannibal";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.thor"))) {
			return "Thor";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.endermage"))) {
			return "Endermage";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.kangaroo"))) {
			return "Kangaroo";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.turtle"))) {
			return "Turtle";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.phantom"))) {
			return "Phantom";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.archer"))) {
			return "Archer";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.flash"))) {
			return "Flash";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.neo"))) {
			return "Neo";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.chameleon"))) {
			return "Chameleon";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.rider"))) {
			return "Rider";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.poseidon"))) {
			return "Poseidon";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.snail"))) {
			return "Snail";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.tank"))) {
			return "Tank";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.pyro"))) {
			return "Pyro";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.fisherman"))) {
			return "Fisherman";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.grappler"))) {
			return "Grappler";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.reaper"))) {
			return "Reaper";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.scout"))) {
			return "Scout";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.berserker"))) {
			return "Berserker";
		} else if(s.equalsIgnoreCase(cfg.getString("settings.classes.monk"))) {
			return "Monk";
		} else {
			return s;
		}
	}
	
	/**
	 * Reset is the name for a player who has never chosen a kit.
	 */
	public static String getKit(Player player) {
		String kit = "Reset";
		if(playerKit.containsKey(player)) {
			kit = playerKit.get(player);
		}
		return kit;
	}
	
	public static boolean checkKit(Player player, String kit) {
		return checkKit(getKit(player), kit);
	}
	
	/**
	 * True only when classes.<kitname>.abilities lists the ability, ignoring case, and
	 * settings.classes.<ability> exists and is true. Example: a player on Endermage has the
	 * abilities list [endermage]; with settings.classes.endermage true, checkKit(p, "Endermage")
	 * is true, and setting it to false turns the ability off for every kit that lists it. A player
	 * on Reset has no abilities path and gets false.
	 */
	public static boolean checkKit(String kitname, String kit) {
		boolean contains = false;
		if(cfg.contains("classes." + kitname.toLowerCase() + ".abilities")) {
			for(String ability : cfg.getStringList("classes." + kitname.toLowerCase() + ".abilities")) {
				if(cfg.contains("settings.classes." + ability.toLowerCase()) && cfg.getBoolean("settings.classes." + ability.toLowerCase())) {
					if(ability.equalsIgnoreCase(kit)) {
						contains = true;
					}
				}
			}
		}
		return contains;
	}
	
	/**
	 * Kangaroo, Phantom, Santa and Endermage share this one ability counter. The value is stored
	 * in the config under the player's name and the file is saved on every call, so it outlasts a
	 * relog or a restart.
	 */
	public void setCooldown(Player player, int seconds) {
		cfg.set("cooldown." + player.getName(), seconds);
		saveConfig();
	}
	
	/**
	 * Any value of 1 or more counts as active; 0 or a missing entry means the player is free.
	 */
	public boolean isInCooldown(Player player) {
		if(getCooldown(player) >= 1) {
			return true;
		}
		return false;
	}
	
	public int getCooldown(Player player) {
		if(cfg.contains("cooldown." + player.getName())) {
			return cfg.getInt("cooldown." + player.getName());
		} else {
			return 0;
		}
	}
	
	/**
	 * Kit-change cooldown in seconds, held in memory and keyed by Player, set by setClass; a
	 * player with no entry reads as 0.
	 */
	HashMap<Player, Integer> kitCooldown = new HashMap<Player, Integer>();
	/**
	 * True while the player has used up their one kit for this life; setClass sets it, and
	 * resetClass and onPlayerDeath clear it.
	 */
	HashMap<Player, Boolean> kitLife = new HashMap<Player, Boolean>();
	
	public void setKitCooldown(Player player, int seconds) {
		kitCooldown.put(player, seconds);
	}
	
	public int getKitCooldown(Player player) {
		if(kitCooldown.containsKey(player)) {
			return kitCooldown.get(player);
		} else {
			return 0;
		}
	}
	
	public boolean inKitCooldown(Player player) {
		return getKitCooldown(player) > 0;
	}
	
	
	
	public void addDefaultClasses() {
		{
			ItemStack pvpSword = new ItemStack(Material.IRON_SWORD);
			pvp.add(pvpSword);
		}
		{
			archerPotions.add(new PotionEffect(PotionEffectType.JUMP, 100000, 1));
			archerPotions.add(new PotionEffect(PotionEffectType.SPEED, 100000, 0));

			ItemStack archerSword = new ItemStack(Material.STONE_SWORD);
			ItemStack bow = new ItemStack(Material.BOW);
			bow.addEnchantment(Enchantment.ARROW_DAMAGE, 2);
			bow.addEnchantment(Enchantment.ARROW_KNOCKBACK, 1);
			bow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
			
			
			archer.add(archerSword);
			archer.add(bow);
			archer.add(new ItemStack(Material.ARROW, 1));
			
			archerHelmet.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			archerChestplate.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			archerLeggings.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
			archerBoots.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
		}
		saveConfig();
	}
	
	/**
	 * a's location is read before a is moved, so b is sent to the spot where a stood.
	 */
	public void switchPlace(Player a, Player b) {
		  Location one = a.getLocation();
		 
		  a.teleport(b.getLocation());
		  b.teleport(one);
		 
		  a.sendMessage(ChatColor.GREEN + "You switched with " + b.getName());
		  b.sendMessage(ChatColor.RED + a.getName() + " switched the place with you!");
	}
	
	@Deprecated
	public boolean levitating(Player player) {
		return false;
	}
	
	/**
	 * Lifts the entity half a block before aiming, and the distance to the hook is measured from
	 * that raised position.
	 */
	public static void pullEntityToLocation(Entity e, Location loc) {

	    Location entityLoc = e.getLocation();
	    
	    entityLoc.setY(entityLoc.getY() + 0.5);
	    e.teleport(entityLoc);
	    
	    double g = -0.08;
	    double d = loc.distance(entityLoc);

	    double t = d;
	    double v_x = (1.0 + 0.07 * t) * (loc.getX() - entityLoc.getX()) / t;
	    double v_y = (1.0 + 0.03 * t) * (loc.getY() - entityLoc.getY()) / t - 0.5 * g * t;
	    // The distance is used as the flight time t. Gravity adds 0.04·t to the vertical speed.
	    // Example: a hook 10 blocks east at the raised height gives v_x = 1.7·10/10 = 1.7 and
	    // v_y = 0.4.
	    double v_z = (1.0 + 0.07 * t) * (loc.getZ() - entityLoc.getZ()) / t;

	    // All three parts of the velocity are overwritten, so any earlier motion is discarded.
	    Vector v = e.getVelocity();
	    v.setX(v_x);
	    v.setY(v_y);
	    v.setZ(v_z);
	    e.setVelocity(v);
	    
	    if(e.getType() == EntityType.PLAYER) {
	    	Player p = (Player) e;
	    	p.sendMessage(ChatColor.GOLD + "Grappler code copied from Brambleton: " + ChatColor.LIGHT_PURPLE + "http://plugins.example/grappling-hook/");
	    }
	    
	}
	
	/**
	 * The flag is set at once, and DoubleJumpEndTask gets the player DOUBLEJUMP_INTERVAL ticks
	 * later.
	 */
	public void doubleJump(Player player) {
		doubleJump.put(player, true);
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new DoubleJumpEndTask(this, player), DOUBLEJUMP_INTERVAL);
	}
	
	/**
	 * Hulk: right-clicking another player with an empty hand seats that player on the hulk. No
	 * default exists for settings.classes.hulk, so checkKit stays false until that key is added.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
		Player player = event.getPlayer();
		if(checkKit(player, "Hulk")) { //Hulk
			if(player.getItemInHand() == null || player.getItemInHand().getType() == Material.AIR) { //check if item not in hand
				if(event.getRightClicked().getType() == EntityType.PLAYER) {
					Player other = (Player) event.getRightClicked();
					player.setPassenger(other);
					other.sendMessage(ChatColor.LIGHT_PURPLE + "A hulk has catched you. Press SHIFT to escape!");
				}
			}
		}
	}
	
	/**
	 * Handles all click-driven abilities in one pass, and the outer try drops any exception, which
	 * silently ends the remaining checks. The checks run in order: nether star selector, torch,
	 * kit sign, fireball, Thor axe, then Flash, Kangaroo and Phantom.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		try {
			if(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) { //shortcut
				try {
					ItemStack is = player.getItemInHand();
					if(is != null) {
						if(is.getType() == Material.NETHER_STAR) {
							if(NETHER_STAR_ENABLED) {
								showSelector(player);
								event.setCancelled(true);
							}
						}
					}
				} catch (Exception e) {}
			}
			// A torch right-clicked on a block only sends Levitator players a removal notice.
			if(event.getAction() == Action.RIGHT_CLICK_BLOCK && player.getItemInHand().getType() == Material.TORCH) {
				//levitator
				if(checkKit(player, "Levitator")) {
					Block b = event.getClickedBlock();
					if(b != null && b.getType() != Material.AIR) {
						player.sendMessage(ChatColor.RED + "Levitator removed due to 1.7 compatibility");
					}
				}						
			}
			// Kit signs: a left click on a sign whose first line is [KitPvP], plain or red,
			// applies the kit named on line two through setClass with all its checks, then turns
			// the first line red. A right click only warns and returns, which skips every check
			// below.
			if(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_BLOCK) { //classsign
				if(event.getClickedBlock().getState() instanceof Sign) {
					Sign s = (Sign) event.getClickedBlock().getState();
					if(s.getLines().length >= 2) {
						if(s.getLine(0).equalsIgnoreCase("[KitPvP]") || s.getLine(0).equalsIgnoreCase(ChatColor.RED + "[KitPvP]")) {
							String classname = s.getLine(1);
							if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {
								player.sendMessage(ChatColor.RED + "[KitPvP] Right click to select class is no longer supported!");
								return;
							} else {
								setClass(player, classname);
								s.setLine(0, ChatColor.RED + "[KitPvP]");
								s.update();
							}
						}
					} else {
						player.sendMessage(fail);
						System.err.println(fail);
					}
				}
			} if(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {//fireball
				// The fireball spawns 10 blocks ahead along the look direction, is credited to the
				// player, and uses up one fireball item.
				if(player.hasPermission("kitpvp.settings.fireball") && player.getItemInHand().getType().equals(Material.FIREBALL)) {
					Vector direction = player.getLocation().getDirection().multiply(10);
					World world = player.getWorld();
					Location loc = player.getLocation().add(direction);
					
					world.spawn(loc, Fireball.class).setShooter(player);
					player.playSound(player.getLocation(), Sound.EXPLODE, 5.0F, 5.0F);
					player.getInventory().removeItem(new ItemStack[] { new ItemStack(Material.FIREBALL, 1) });
				}
			} 
			if(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) { // Thor
				try {
					// The Thor axe only reports the shared cooldown or a removal notice.
					if(player.getItemInHand().getType() == Material.STONE_AXE && checkKit(player, "Thor")) {
						if(isInCooldown(player)) {
							player.sendMessage(ChatColor.RED + "Cooldown is off in " + getCooldown(player));
						} else {
							player.sendMessage(ChatColor.RED + "Thor removed due to 1.7 compatibility");
						}
					}
				} catch (Exception e) {}
			}
			if(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK) {
				try {
					ItemStack itemInHand = player.getItemInHand();
					if(itemInHand.getType() == Material.REDSTONE_TORCH_ON && checkKit(player, "Flash")) {
						player.sendMessage(ChatColor.RED + "Flash removed due to 1.7 compatibility");
					}
					// Kangaroo: launches the player straight up at speed 1 and starts a 3-second
					// ability cooldown. The click is cancelled and the method returns, so the
					// Phantom check never runs for this click.
					if(itemInHand.getType() == Material.FIREWORK && checkKit(player, "Kangaroo")) {
						if(!isInCooldown(player)) {
							player.setVelocity(new Vector(0, MADMAN_DAMAGE_CHANGE, 0)); //needs to be 1
							setCooldown(player, 3);
						} else {
							player.sendMessage(ChatColor.RED + "You are currently in cooldown: " + getCooldown(player) + " seconds.");
						}
						event.setCancelled(true);
						return;
					}
					// Phantom: turns on flight, swaps the armor for plain leather and passes the
					// worn pieces to FlightEndTask, scheduled after 100 ticks, which matches the 5
					// seconds shown by Timer. The 40-second cooldown starts at once, so it also
					// covers the flight.
					if(itemInHand.getType() == Material.FEATHER && checkKit(player, "Phantom")) {
						if(!isInCooldown(player)) {
							player.setAllowFlight(true);
							player.setFlying(true);
							player.sendMessage(ChatColor.WHITE + "" + ChatColor.BOLD + "You can now fly for 5 seconds!");
							final ItemStack helmet = player.getInventory().getHelmet();
							final ItemStack chestplate = player.getInventory().getChestplate();
							final ItemStack leggings = player.getInventory().getLeggings();
							final ItemStack boots = player.getInventory().getBoots();
							player.getInventory().setHelmet(new ItemStack(Material.LEATHER_HELMET, 1));
							player.getInventory().setChestplate(new ItemStack(Material.LEATHER_CHESTPLATE, 1));
							player.getInventory().setLeggings(new ItemStack(Material.LEATHER_LEGGINGS, 1));
							player.getInventory().setBoots(new ItemStack(Material.LEATHER_BOOTS, 1));
							new Timer(this, player, 5, ChatColor.WHITE + "Fly mode off in %leftTime%");
							Bukkit.getScheduler().scheduleSyncDelayedTask(this, new FlightEndTask(player, helmet, chestplate, leggings, boots), 100L);
							setCooldown(player, 40);
							event.setCancelled(true);
						} else {
							player.sendMessage(ChatColor.RED + "You are still in cooldown for " + getCooldown(player) + " seconds.");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Each dropped stack is passed to DropRemoveTask 100 ticks, about 5 seconds, later.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerDrop(PlayerDropItemEvent event) {
		ItemStack isa = event.getItemDrop().getItemStack();
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new DropRemoveTask(this, isa), 100L);
	}
	
	/**
	 * Looks at the block the player moves into and the block under it. A stone pressure plate on
	 * gravel explodes with power 4 for players with kitpvp.settings.plate. A sponge underneath
	 * launches players with kitpvp.settings.sponge upward at SPONGE_JUMP while sponges are
	 * enabled. Exceptions are dropped.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerMove(final PlayerMoveEvent event) {
		final Player player = event.getPlayer();
		try {
			Block b = event.getTo().getBlock();
			Location l = b.getLocation();
			l.setY(l.getY() - 1);
			Block underB = l.getBlock();
			if(b.getType() == Material.STONE_PLATE && underB.getType() == Material.GRAVEL && player.hasPermission("kitpvp.settings.plate")) { //Creeper
				b.getWorld().createExplosion(b.getLocation(), 4F);
			}
			if(underB.getType() == Material.SPONGE && player.hasPermission("kitpvp.settings.sponge") && SPONGES_ENABLED) { //Sponge
					player.setVelocity(new Vector(0, SPONGE_JUMP, 0));
			}
		} catch (Exception ex) {}
	}
	
	/**
	 * Runs kit effects when one entity damages another, and skips events an earlier listener has
	 * already cancelled. Attacker kits are checked first, then the victim's Neo and arrow rules,
	 * then player-against-player effects.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerViperCannibalSnailMonkReaperPyroRiderNeo(EntityDamageByEntityEvent event) {
		if(event.isCancelled()) return;
		if(event.getDamager().getType() == EntityType.PLAYER) {
			final Player p = (Player)event.getDamager();
			// Rider: hitting an entity while holding a saddle mounts it instead of damaging it;
			// Chameleon then creates a Chameleon for the type of the hit entity.
			if(checkKit(p, "Rider") && p.getItemInHand() != null && p.getItemInHand().getType() == Material.SADDLE) {
				event.getEntity().setPassenger(p);
				event.setCancelled(true);
			} if(checkKit(p, "Chameleon")) {
				new Chameleon(plugin, p, event.getEntity().getType());
			}
		}
		if(event.getEntity().getType() == EntityType.PLAYER) {
			final Player p = (Player)event.getEntity();
			// Neo: the projectile is sent back at 1000 times its speed in the opposite direction,
			// and the hit is cancelled.
			if(checkKit(p, "Neo") && event.getDamager() instanceof Projectile) {
				Projectile proj = (Projectile)event.getDamager();
				proj.setVelocity(proj.getVelocity().multiply(-1000));
				event.setCancelled(true);
				return;
			}
			// The refund checks the kit of the player who was hit, not the shooter: a victim with
			// the Archer ability gives the shooter one arrow back.
			if(event.getDamager().getType() == EntityType.ARROW) {
				Arrow a = (Arrow)event.getDamager();
				if(a.getShooter() != null && a.getShooter().getType() == EntityType.PLAYER) {
					Player shooter = (Player)a.getShooter();
					if(checkKit(p, "Archer")) {
						shooter.getInventory().addItem(new ItemStack[] {new ItemStack(Material.ARROW, 1)});
					}
				}
			}
		}
		if(event.getDamager().getType() == EntityType.PLAYER && event.getEntity().getType() == EntityType.PLAYER) {
			Player p = (Player)event.getEntity();
			Player damager = (Player) event.getDamager();
			// nextInt(3) returns 0, 1 or 2, so each roll below succeeds one time in three; Viper,
			// Snail and Cannibal each draw separately from this Random.
			Random rand = new Random();
			if(checkKit(damager, "Viper")) {
				if(rand.nextInt(3) == 1) {
					// 150 ticks give 7.5 seconds of Poison I.
					p.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 150, 0));
				}
			}
			if(checkKit(damager, "Snail")) {
				if(rand.nextInt(3) == 1) {
					p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 150, 0));
				}
			}
			// Turtle: a sneaking turtle's own melee hit is cancelled, so it deals no damage.
			if(checkKit(damager, "Turtle")) {
				if(damager.isSneaking()) {
					event.setCancelled(true);
				}
			}
			// Pyro: an iron-axe hit on a burning player deals 10000000 damage, which is enough to
			// kill.
			if(checkKit(damager, "Pyro")) {
				if(damager.getItemInHand().getType() == Material.IRON_AXE) {
					if(p.getFireTicks() > 0) {
						event.setDamage(10000000); //instant kill
					}
				}
			}
			if(checkKit(damager, "Reaper")) {
				if(damager.getItemInHand() != null) {
					if(damager.getItemInHand().getType() == Material.WOOD_HOE) {
						// Amplifier 1 means Wither II, lasting 7.5 seconds.
						p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 150, 1));
					}
				}
			}
			if(checkKit(damager, "Cannibal")) {
				if(rand.nextInt(3) == 1) {
					p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 150, 0));
				}
			}
			// Monk: when the hit player holds a blaze rod, that player's held slot jumps to a
			// random hotbar slot from 0 to 8, which may be the same slot.
			if(checkKit(p, "Monk")) {
				if(p.getItemInHand() != null) {
					if(p.getItemInHand().getType() == Material.BLAZE_ROD) {
						int i = rand.nextInt(9);
						p.getInventory().setHeldItemSlot(i);
					}
				}
			}
		}
	}
	
	/**
	 * Fisherman: a hooked player is teleported to the angler. Grappler: when the hook lands in the
	 * ground, the angler is pulled toward it.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onFishermanGrappler(PlayerFishEvent e) {
		Player player = e.getPlayer();
		if(e.getState() == PlayerFishEvent.State.CAUGHT_ENTITY) {
			if(e.getCaught().getType() == EntityType.PLAYER && checkKit(player, "Fisherman")) {
				Player hit = (Player)e.getCaught();
				hit.teleport(player.getLocation());
			}
		}
		if(e.getState() == PlayerFishEvent.State.IN_GROUND) {
			if(checkKit(player, "Grappler")) {
				pullEntityToLocation(player, e.getHook().getLocation());
			}
		}
	}
	
	/**
	 * Adjusts the damage players take. The steps run in order, so later caps and the final
	 * doubling see damage that earlier steps already changed. A sponge under a fall cancels it,
	 * but the Stomper step still runs. Kangaroo caps fall damage at 7.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerStomp(EntityDamageEvent event) {
		if(event.getEntity().getType() == EntityType.PLAYER) {
			Player player = (Player)event.getEntity();
			Location l = player.getLocation();
			l.setY(l.getY() - 1);
			// settings.sponges.enabled switches this off.
			if(l.getBlock().getType() == Material.SPONGE && event.getCause() == EntityDamageEvent.DamageCause.FALL && SPONGES_ENABLED) { //Sponges
				event.setCancelled(true);
			}
			if(checkKit(player, "Kangaroo")) {
				if(event.getCause() == EntityDamageEvent.DamageCause.FALL) {
					if(event.getDamage() > 7) event.setDamage(7);
				}
			}
			// Stomper: the fall damage, cut to an int, is dealt to every player within stompRadius
			// blocks on each axis and credited to the stomper, with sneaking targets taking at
			// most 4. Example: fall damage 9.5 gives y = 9, so a standing target takes 9, a
			// sneaking one takes 4, and the stomper's own damage is then capped at 4.
			if(checkKit(player, "Stomper")) { //Stomper
				if(event.getCause() == EntityDamageEvent.DamageCause.FALL) {
					int y = (int)event.getDamage();
					List<Entity> e = player.getNearbyEntities(stompRadius, stompRadius, stompRadius);
					for(Entity a : e) {
						if(a.getType() == EntityType.PLAYER) {
							Player p = (Player)a;
							int damage = y;
							if(p.isSneaking()) {
								if(y >= 4) damage = 4;
							}
							p.damage(damage, player);
							p.playSound(player.getLocation(), Sound.IRONGOLEM_THROW, 1F, 1F);
							player.playSound(player.getLocation(), Sound.IRONGOLEM_THROW, 1F, 1F);
						}
					}
					if(event.getDamage() >= 4) event.setDamage(4);
				}	
			}
			// Turtle caps damage at 2 while sneaking.
			if(checkKit(player, "Turtle")) {
				if(player.isSneaking()) {
					if(event.getDamage() > 2) event.setDamage(2);
				}
			}
			// This runs last, so a sneaking turtle capped at 2 still takes 4 once doubled.
			if(doubleDamage.containsKey(player) && doubleDamage.get(player) > 0) {
				event.setDamage(event.getDamage() * 2);
			}
		}
	}
	
	/**
	 * instanceof fails for a null entity, so an explosion without an entity is cancelled. A
	 * fireball shot by a player with kitpvp.settings.fireball is removed, and its blast is
	 * replaced by one of power 3 at the same spot.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityExplode(EntityExplodeEvent event) { //Fireball
		if(event.getEntity() instanceof Entity) {
			if(event.getEntity().getType() == EntityType.FIREBALL) {
				Fireball f = (Fireball)event.getEntity();
				if(f.getShooter() != null && f.getShooter().getType() == EntityType.PLAYER) {
					Player player = (Player) f.getShooter();
					if(player.hasPermission("kitpvp.settings.fireball")) {
						Location loc = event.getLocation();
						event.getEntity().remove();
						loc.getWorld().createExplosion(loc, 3F);
						event.setCancelled(true);
					}
				}
			}
		} else {
			event.setCancelled(true);
		}
	}
	
	/**
	 * Runs at HIGHEST priority. When the shooter has kitpvp.settings.switch and is not Santa, a
	 * snowball landing within 1.5 blocks of players swaps the shooter with each of them in turn.
	 * With players A and then B in range, the shooter ends at B's spot, A at the shooter's start
	 * and B at A's spot.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onProjectileHit(ProjectileHitEvent event) {
		if(event.getEntity().getShooter() != null && event.getEntity().getShooter().getType() == EntityType.PLAYER) {
			Player player = (Player) event.getEntity().getShooter();
			Entity e = event.getEntity();
			if(player.hasPermission("kitpvp.settings.switch") && !checkKit(player, "Santa")) { //Switcher snowball
				if(e.getType() == EntityType.SNOWBALL) {
					List<Entity> entities = e.getNearbyEntities(1.5, 1.5, 1.5);
					for(Entity a : entities) {
						if(a.getType() == EntityType.PLAYER) {
							Player hit = (Player)a;
							switchPlace(player, hit);
						}
					}
				}
			} if(checkKit(player, "Santa")) {
				if(e.getType() == EntityType.SNOWBALL) {
					if(!isInCooldown(player)) {
						List<Entity> entities = e.getNearbyEntities(1.5, 1.5, 1.5);
						for(Entity a : entities) {
							if(a.getType() == EntityType.PLAYER) {
								Player hit = (Player)a;
								hit.damage(3);
								setCooldown(player, 3);
							}
						}
					} else {
						player.sendMessage(ChatColor.RED + "You are currently in cooldown. Off in " + getCooldown(player) + " seconds.");
					}
				}
			}
		}
	}
	
	/**
	 * Any inventory whose title equals INV_NAME, ignoring case, is treated as the selector. The
	 * clicked item's display name runs as /class <name>, so the command's cooldown and permission
	 * checks apply, and the click is cancelled so the item stays put. A click with no item or no
	 * item name throws, the exception is dropped, and the click goes through.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onInventoryClick(InventoryClickEvent event) {
		String n = event.getWhoClicked().getName();
		Player p = null;
		try {
			p = Bukkit.getServer().getPlayer(n);	
			if(event.getInventory().getName().equalsIgnoreCase(INV_NAME)) {
				String add = event.getCurrentItem().getItemMeta().getDisplayName();
	
				p.performCommand("class " + (add));
				event.setCancelled(true);
			}
		} catch (Exception e) {}
	}
	
	/**
	 * An Endermage who places a portal block outside cooldown pulls in other online players
	 * standing within one block of it on X and Z, at any height from 0 to 256. If at least one is
	 * found, they and the mage are all sent to the portal block's corner and the
	 * settings.endermage.cooldown cooldown starts. The placement is cancelled in every case, so
	 * the portal block is never kept.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerEndermage(BlockPlaceEvent event) { //Endermage Portal
		final Player player = event.getPlayer();
		if(!checkKit(player, "Endermage")) return;
		if(event.getBlockPlaced().getType() != Material.PORTAL) return;
		if(isInCooldown(player)) {
			player.sendMessage(ChatColor.RED + "Currently in cooldown! Off in " + getCooldown(player) + " seconds.");
			event.setCancelled(true);
			return;
		} else {
			Block block = event.getBlockPlaced();
			final Location l = block.getLocation();
			
			//location
			int minX = l.getBlockX() - 1;
			// Example: a portal at x 100, z -20 gives a box from x 99 to 101 and from z -21 to
			// -19.
			int minY = 0;
			int minZ = l.getBlockZ() - 1;
			int maxX = l.getBlockX() + 1;
			int maxY = 256;
			int maxZ = l.getBlockZ() + 1;
			Location pos1 = new Location(l.getWorld(), minX, minY, minZ);
			Location pos2 = new Location(l.getWorld(), maxX, maxY, maxZ);
			
			List<Player> players = new ArrayList<Player>(); //Create Array of players
			players.add(player);
	    	for(Player p : Bukkit.getOnlinePlayers()) { //get all players nearyby
	    		// Players are compared by name to leave out the mage, who is already first in the
	    		// list.
	    		if(!(p.getName().equalsIgnoreCase(player.getName())) && (isIn(p.getLocation(), pos1, pos2))) {
	    			players.add(p);
	    		}
	    	}
	    	if(players.size() >= 2) { //see if there are enough players
	    		event.setCancelled(true);
	    		for(Player a : players) { //team teleport
	    			a.teleport(l);
	    		}
	    		setCooldown(player, cfg.getInt("settings.endermage.cooldown"));
	    	}
	    	event.setCancelled(true);
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerDeath(PlayerDeathEvent event) {
		Player player = event.getEntity();
		playerKit.put(player, "Reset");
		kitLife.put(player, false);
		if(player.getKiller() instanceof Player) {
			Player killer = player.getKiller();
			if(checkKit(killer, "Tank")) {
				killer.getLocation().getWorld().createExplosion(event.getEntity().getLocation(), 2F);
			}
			if(checkKit(killer, "Berserker")) {
				killer.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 100000, 0));
				killer.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100000, 2));
				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new BerserkerEndTask(killer), 300);
			}
		}
	}
	
	/**
	 * Only right clicks on blocks whose state is a chest are checked. When the indicator matches,
	 * the chest itself stays closed and a new 27-slot inventory opens; soup does not stack, so
	 * each addItem fills one slot and all 27 hold one soup.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerChestOpen(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Block block = event.getClickedBlock();
			if(block != null && block.getType() != Material.AIR) {
				if(block.getState() instanceof Chest) {
					Chest chest = (Chest) block.getState();
					Inventory inv = chest.getInventory();
					// contains(ItemStack) needs the same item and amount. The indicator is one map
					// named "Refill Indicator" with the lore "RefillChest Indicator".
					if(inv.contains(refillIndicator)) {
						event.setCancelled(true);
						Inventory i = Bukkit.createInventory(player, 27, ChatColor.RED + "" + ChatColor.BOLD + "Refill Chest");
						for(int c = 0; c < i.getSize(); c++) {
							i.addItem(new ItemStack[] { new ItemStack(Material.MUSHROOM_SOUP, 1) });
						}
						player.openInventory(i);
					}
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerPoseidon(PlayerMoveEvent event) {
		try {
			Player player = event.getPlayer();
			Location loc = event.getPlayer().getLocation();

			Material m = loc.getBlock().getType();

			loc.setY(loc.getBlockY() - 1);

			Material m2 = loc.getBlock().getType();

			if(m == Material.WATER || m == Material.STATIONARY_WATER || m2 == Material.STATIONARY_WATER || m2 == Material.WATER) {
				if(checkKit(player, "Poseidon")) { //Poseidon

					player.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 150, 0));
					player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 150, 3));
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * The nether star opens the selector on a right click, as handled in onPlayerInteract; one is
	 * added on every respawn and join while the option is enabled.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		if(NETHER_STAR_ENABLED) {
			event.getPlayer().getInventory().addItem( new ItemStack[] { new ItemStack(Material.NETHER_STAR, 1) });
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerJoin(PlayerJoinEvent event) {
		if(NETHER_STAR_ENABLED) {
			event.getPlayer().getInventory().addItem( new ItemStack[] { new ItemStack(Material.NETHER_STAR, 1) });
		}
	}
	
	/**
	 * Shortcut: /archer becomes /class archer when classes.archer.icon exists. Only the first
	 * slash is removed and the rest is used whole, so a command with arguments such as /pvp now
	 * looks up a key containing a space and passes through unchanged.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
		if(SHORTCUTS_ENABLED) {
			Player player = event.getPlayer();
			String message = event.getMessage();
			if(message.startsWith("/")) {
				message = message.replaceFirst("/", "");
			}
			if(cfg.contains("classes." + message.toLowerCase() + ".icon")) {
				event.setCancelled(true);
				player.chat("/class " + message);
			}
		}
	}
	
}

/*
 * Handles the /kitpvp command by branching on its first argument. The version, abilitie, icon and
 * effect subcommands are tested first, each with its own gate: none, op, op, and the kitpvp.effect
 * permission. Each of them returns when done. Every other input, including no argument at all,
 * must pass the kitpvp.edit permission before help, set, register, unregister, check or chest
 * runs. Changes go through static methods and fields of PvP, and every reply is a chat message to
 * the sender.
 */
package kit;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class KitPvPcmd {

	/**
	 * Handles /kitpvp. The "version", "abilitie", "icon" and "effect" branches return; the other
	 * subcommands go on to the kitpvp.edit checks below.
	 */
	public static void perform(CommandSender sender, String[] args){

		// With no arguments this block is skipped, so a sender with kitpvp.edit gets the usage
		// text and anyone else gets PvP.cmdFail.
		if (args.length>=1) {
			if(args[0].equalsIgnoreCase("version")){
				sender.sendMessage("KitPvP Version: "+PvP.plugin.getDescription().getVersion());
				sender.sendMessage("PvpTraining Version: "+PvP.plugin.getDescription().getVersion());
				sender.sendMessage("Developer: "+PvP.plugin.getDescription().getAuthors().get(0));
				return;
			}
			
			if(args[0].equalsIgnoreCase("abilitie")){
				abilitie(sender, args);
				return;
			}

			if(args[0].equalsIgnoreCase("icon")){
				if(sender instanceof Player){
					Player p = (Player) sender;
					// The icon subcommand checks the op flag rather than a permission node, unlike
					// effect and the edit commands.
					if (p.isOp()) {
						if(args.length >= 2){
							if(p.getItemInHand()!=null){
								if(p.getItemInHand().getType()!=Material.AIR){

									// Only the material of the held item is stored, not the item
									// itself, and the class name is passed exactly as typed.
									PvP.setIcon(args[1],p.getItemInHand().getType());
									p.sendMessage(ChatColor.GREEN+"["+args[1]+"] Item set to "+p.getItemInHand().getType().toString());

								}else
									p.sendMessage(ChatColor.RED+"ERROR: Item cannot be air");
							}else
								p.sendMessage(ChatColor.RED+"ERROR: Item cannot be null");	
						}else
							p.sendMessage(ChatColor.ITALIC+"/kitpvp icon [class]");

					}else
						p.sendMessage(ChatColor.RED+"Missing permission: OP");
				}else
					sender.sendMessage("Player required.");
				return;
			}

			if(args[0].equalsIgnoreCase("effect")){
				if(sender instanceof Player){
					Player p = (Player) sender;
					if (p.hasPermission("kitpvp.effect")) {
						if(args.length >= 2){
							// help is tested before the length check, so /kitpvp effect help works
							// with just two arguments.
							if(args[1].equalsIgnoreCase("help")){
								sendEffectHelp(sender);
								return;
							}
								
							// All four values are needed: effect name, amplifier, duration and
							// radius. Two to four arguments get the usage text instead.
							if(args.length >= 5){
								try {
									PotionEffectType effect = PotionEffectType.getByName(args[1]);
									// A non-number in any of the three numeric arguments makes
									// parseInt throw, and the catch below then echoes all four
									// arguments so the sender can see which one was wrong.
									int level = Integer.parseInt(args[2]);
									int duration = Integer.parseInt(args[3]);
									int radius = Integer.parseInt(args[4]);

									// The same radius is used on all three axes, so the search
									// area is a box rather than a sphere. With radius 5 it reaches
									// entities up to 5 blocks away along x, y and z, corners
									// included, and the sender is not among the results.
									for (Entity entity : p.getNearbyEntities(radius, radius, radius)) {

										// Duration is in ticks, at 20 ticks per second, so 200
										// lasts 10 seconds. Level is the amplifier, where 0 is the
										// first level.
										PotionEffect addedEffect = new PotionEffect(effect,duration,level);
										
										if(entity instanceof LivingEntity){
											
										((LivingEntity) entity).addPotionEffect(addedEffect);
										}				
									}
									p.sendMessage(ChatColor.GREEN+"Attached potion effect "+effect.getName()+" "+level+" for "+duration+" to all entities in a radius of "+radius);

								} catch (Exception e) {
									p.sendMessage(ChatColor.RED+""+ChatColor.BOLD+"ERROR:"+ChatColor.RESET+" "+ChatColor.RED+""+e.getMessage());
									p.sendMessage(args[1]+" - PotionEffect?");
									p.sendMessage(args[2]+" - number?");
									p.sendMessage(args[3]+" - number?");
									p.sendMessage(args[4]+" - number?");
								}
							}else{
								p.sendMessage("Usage:");
								p.sendMessage(ChatColor.ITALIC+"/kitpvp effect [effect|help] [stage] [duration] [radius]");
							}
						}else{
							p.sendMessage("Usage:");
							p.sendMessage(ChatColor.ITALIC+"/kitpvp effect [effect|help] [stage] [duration] [radius]");
						}
					}else
						p.sendMessage(ChatColor.RED+"You don't have access to this command.");
				}else
					sender.sendMessage("Player required.");
				return;
			}
		}
		// This is reached for every subcommand that did not return above.
		if (sender.hasPermission("kitpvp.edit")) {

			// help needs only one argument, so it is tested before the two-argument branch.
			if(args.length>=1 && args[0].equalsIgnoreCase("help")){
				help(sender);
				return;
			}
			
			// The three tests are not chained with else, but their words differ, so at most one of
			// them runs. An unknown word with two or more arguments sends nothing back.
			if(args.length>=2){
				String cmd=args[0];
				String kit=args[1];
				if(cmd.equalsIgnoreCase("set")){
					set(sender, args);
				}
				if(cmd.equalsIgnoreCase("register")){
					PvP.registerClass(kit);
					sender.sendMessage(ChatColor.GREEN+"Class "+kit+" registered.");
				}
				if(cmd.equalsIgnoreCase("unregister")){
					PvP.unregisterClass(kit);
					sender.sendMessage(ChatColor.GREEN+"Class "+kit+" unregistered.");
				}
			}else{
				// With fewer than two arguments only check and chest are recognised. Anything
				// else, including set or register without a class name, shows the usage text.
				if(args.length>=1 && args[0].equalsIgnoreCase("check"))
					check(sender);
				else
					if(args.length>=1 && args[0].equalsIgnoreCase("chest"))
						chest(sender);
					else
						usage(sender);
			}
		}else{
			// Senders without kitpvp.edit get PvP.cmdFail for every subcommand that reaches this
			// point.
			sender.sendMessage(PvP.cmdFail);
		}
	}



	/**
	 * Expects the arguments in the order abilitie, then add or remove, then the kit, then the
	 * ability name. It reports success or failure from the boolean that PvP returns.
	 */
	private static void abilitie(CommandSender sender, String[] args) {
		if (sender.isOp()) {
			if(args.length>=4){
				String command = args[1];
				String kit = args[2];
				String abilitie = args[3];
				if (command.equalsIgnoreCase("add") || command.equalsIgnoreCase("remove")) {
					if (command.equalsIgnoreCase("add")) {
						if (PvP.addAbilitie(kit, abilitie ) == true) 
							sender.sendMessage(ChatColor.GREEN+"Abilitie added.");
						else
							sender.sendMessage(ChatColor.RED+"Could not add abilitie");
					}
					if (command.equalsIgnoreCase("remove")) {
						if (PvP.removeAbilitie(kit, abilitie )) {
							sender.sendMessage(ChatColor.GREEN+"Abilitie removed.");
						}else
							sender.sendMessage(ChatColor.RED+"Could not remove abilitie");
					}
				}else{
					sender.sendMessage(ChatColor.AQUA+"/kitpvp abilitie");
					sender.sendMessage(ChatColor.ITALIC+"/kitpvp abilitie add [kit] [abilitie]" + ChatColor.BOLD + " - " + ChatColor.YELLOW+ "adds abilitie to kit");
					sender.sendMessage(ChatColor.ITALIC+"/kitpvp abilitie remove [kit] [abilitie]" + ChatColor.BOLD + " - " + ChatColor.YELLOW+ "removes abilitie to kit");
				}

			}else{
				sender.sendMessage(ChatColor.AQUA+"/kitpvp abilitie");
				sender.sendMessage(ChatColor.ITALIC+"/kitpvp abilitie add [kit] [abilitie]" + ChatColor.BOLD + " - " + ChatColor.YELLOW+ "adds abilitie to kit");
				sender.sendMessage(ChatColor.ITALIC+"/kitpvp abilitie remove [kit] [abilitie]" + ChatColor.BOLD + " - " + ChatColor.YELLOW+ "removes abilitie to kit");

			}
		}else
			sender.sendMessage(ChatColor.RED+"Missing permission: OP");
	}

	private static void sendEffectHelp(CommandSender sender) {
		sender.sendMessage(ChatColor.LIGHT_PURPLE+"KitPvP Effects:");
		sender.sendMessage(ChatColor.AQUA+"Syntax: "+ChatColor.GOLD+"/kitpvp effect [effect] [stage] [duration] [radius]");
		sender.sendMessage(ChatColor.ITALIC+"effect" + ChatColor.RESET +" "+ ChatColor.GRAY + "effect name");
		sender.sendMessage(ChatColor.ITALIC+"stage" + ChatColor.RESET +" "+ ChatColor.GRAY + "amplifier");
		sender.sendMessage(ChatColor.ITALIC+"duration" + ChatColor.RESET +" "+ ChatColor.GRAY + "duration; 100000 for unlimited");
		sender.sendMessage(ChatColor.ITALIC+"radius" + ChatColor.RESET +" "+ ChatColor.GRAY + "radius");
	}

	private static void usage(CommandSender sender) {
		sender.sendMessage("Usage:");
		sender.sendMessage("/kitpvp set [Class]");
		sender.sendMessage("/kitpvp register [Class]");
		sender.sendMessage("/kitpvp icon [class]");
		sender.sendMessage("/kitpvp unregister [Class]");
		sender.sendMessage("/kitpvp abilitie add [class] [abilitie]");
		sender.sendMessage("/kitpvp abilitie remove [class] [abilitie]");
		sender.sendMessage(ChatColor.ITALIC+"Help with /kitpvp help");
	}
	private static void help(CommandSender sender) {
		sender.sendMessage(ChatColor.AQUA+"Help of "+ChatColor.RED+"KitPvP"+ChatColor.RESET+":");
		sender.sendMessage("/kitpvp set [Class] - Sets the class equipment to the current inventory (This includes armor and potion effects)");
		sender.sendMessage("/kitpvp icon [class] - Sets the icon of [class] to material in your hand");
		sender.sendMessage("/kitpvp register [Class] - [Class] will now appear in the /classes list");
		sender.sendMessage("/kitpvp unregister [Class] - [Class] will no longer appear in the /classes list");
		sender.sendMessage("/kitpvp chest - chest you are looking at will toggle being a refill chest");
		sender.sendMessage("/kitpvp check - displays wich class you have");
		sender.sendMessage("/kitpvp effect [effect] [stage] [duration] [radius] - adds the speficied effect to all entities in radius");
	}
	private static void set(CommandSender sender, String[] args) {
		// Exactly two arguments are required, so a class name containing a space, which arrives
		// split into more arguments, gets the usage text instead.
		if(args.length==2){
			if (sender instanceof Player) {

				Player p=(Player)sender;
				// The class is saved from the player first. The held item then becomes its icon,
				// and an empty hand skips setIcon.
				PvP.setClass(args[1],p);
				if (p.getItemInHand()!=null&&p.getItemInHand().getType()!=Material.AIR) {
					PvP.setIcon(args[1],p.getItemInHand().getType());
				}
				sender.sendMessage(ChatColor.GREEN+"Class "+args[1]+" was created!");
			}else{
				sender.sendMessage("You must be a player.");
				// Besides the reply to the sender, PvP.error is also printed to standard error.
				System.err.println(PvP.error);
			}
		}else
			usage(sender);

	}

	/**
	 * This only replies to the sender; no chest is changed.
	 */
	private static void chest(CommandSender sender){
		if(sender instanceof Player){
			Player p=(Player) sender;
			p.sendMessage(ChatColor.RED+"Command removed due to 1.7 compatibility");
		}else
			sender.sendMessage("You must be a player.");
	}

	private static void check(CommandSender p) {
		p.sendMessage(ChatColor.RED+"This command is currently not supported. May be available in future versions.");
	}
}

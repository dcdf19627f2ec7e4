/*
 * JUnit tests that drive the kit abilities through events fired on the ServerTest harness, then
 * check potion effects, damage, velocity, positions, passengers and chat replies. Most tests
 * switch abilities on with a YAML settings snippet passed to startWith, create players whose
 * classes carry those abilities, and fire damage, interact, fish, move, place or death events with
 * call or hit. Timed behaviour is checked by advancing the scheduler with ticks, at 20 ticks per
 * game second, so delayed end tasks run inside the test.
 */
package kit;

import static org.bukkit.ChatColor.RED;
import static org.bukkit.ChatColor.WHITE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.SimplePlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.Test;

public class AbilitiesTest extends ServerTest {

	/**
	 * Keeps only the types of the active effects, so assertions ignore durations, amplifiers and
	 * the order in which effects were added.
	 */
	private static Set<PotionEffectType> effects(LivingEntity entity) {
		Set<PotionEffectType> types = new HashSet<PotionEffectType>();
		for (PotionEffect effect : entity.getActivePotionEffects()) {
			types.add(effect.getType());
		}
		return types;
	}

	@Test
	public void combatAbilitiesOfTheAttacker() throws Exception {
		// Reaper is switched on in settings before the fighter with seven abilities is created;
		// the second player only joins and takes the hits.
		startWith("settings:\n  classes:\n    reaper: true\n");
		SimplePlayer alex = fighter("Alex", "viper", "snail", "cannibal", "reaper", "pyro", "turtle", "rider"), bob = join("Bob");
		alex.setItemInHand(new ItemStack(Material.WOOD_HOE));
		// The hit is repeated sixty times with a wooden hoe; the assertion then requires exactly
		// poison, slowness, hunger and wither on the victim and no other type.
		for (int i = 0; i < 60; i++) {
			hit(alex, bob);
		}
		assertEquals(new HashSet<PotionEffectType>(Arrays.asList(PotionEffectType.POISON, PotionEffectType.SLOW, PotionEffectType.HUNGER,
				PotionEffectType.WITHER)), effects(bob));
		alex.setItemInHand(new ItemStack(Material.IRON_AXE));
		// With the victim burning and an iron axe in hand, the reported damage must be exactly
		// 10000000, checked with zero tolerance.
		bob.setFireTicks(100);
		assertEquals(10000000, hit(alex, bob).getDamage(), 0);
		// A sneaking attacker's hit on a player is expected to come back cancelled.
		alex.setSneaking(true);
		assertTrue(hit(alex, bob).isCancelled());
		// Hitting a pig with a saddle cancels the damage and seats the attacker on the pig,
		// checked by identity of the passenger.
		alex.setItemInHand(new ItemStack(Material.SADDLE));
		Entity pig = world.spawnEntity(new Location(world, 2, 64, 0), EntityType.PIG);
		assertTrue(hit(alex, pig).isCancelled());
		assertSame(alex, pig.getPassenger());
	}

	@Test
	public void combatAbilitiesOfTheVictim() {
		// The admin adds the neo ability to the archer class and then takes that class, so only
		// the admin is protected by it.
		SimplePlayer alex = fighter("Alex", "archer"), bob = op("Bob"), carl = join("Carl");
		bob.chat("/kitpvp abilitie add archer neo");
		bob.chat("/class archer");
		Arrow arrow = world.spawn(carl.getLocation(), Arrow.class);
		arrow.setShooter(carl);
		// An arrow from the third player hitting the archer fighter must leave one plain arrow in
		// the shooter's slot 1.
		call(new EntityDamageByEntityEvent(arrow, alex, DamageCause.PROJECTILE, 4));
		assertEquals(new ItemStack(Material.ARROW), carl.getInventory().getItem(1));
		// With velocity z of 2, the arrow's hit on the neo player is cancelled and its z velocity
		// must come out as exactly -2000.
		arrow.setVelocity(new Vector(0, 0, 2));
		assertTrue(call(new EntityDamageByEntityEvent(arrow, bob, DamageCause.PROJECTILE, 4)).isCancelled());
		assertEquals(-2000, arrow.getVelocity().getZ(), 0);
	}

	@Test
	public void abilityNeedsItsClassAndItsSetting() throws Exception { // checkKit
		// Viper is switched off in settings, so sixty wooden-hoe hits from a fighter holding viper
		// and reaper must leave the victim with no potion effect of any kind.
		startWith("settings:\n  classes:\n    viper: false\n");
		SimplePlayer alex = fighter("Alex", "viper", "reaper"), bob = join("Bob");
		alex.setItemInHand(new ItemStack(Material.WOOD_HOE));
		for (int i = 0; i < 60; i++) {
			hit(alex, bob);
		}
		assertTrue(bob.getActivePotionEffects().isEmpty());
	}

	@Test
	public void chameleonLeavesADecoyThatEndsWhenHit() throws Exception {
		// Only chameleon is switched on; the zombie is placed three blocks from the spawn point.
		startWith("settings:\n  classes:\n    chameleon: true\n");
		SimplePlayer alex = fighter("Alex", "chameleon"), bob = join("Bob");
		Entity zombie = world.spawnEntity(new Location(world, 3, 64, 0), EntityType.ZOMBIE);
		hit(alex, zombie);
		// The newest entity in the world list is taken as the decoy: it must be a different zombie
		// standing exactly on the fighter's location.
		Entity decoy = world.getEntities().get(world.getEntities().size() - 1);
		assertNotSame(zombie, decoy);
		assertEquals(EntityType.ZOMBIE, decoy.getType());
		assertEquals(0, alex.getLocation().distance(decoy.getLocation()), 0);
		// Another player's hit on the decoy removes only the decoy, while the original zombie
		// stays in the world.
		hit(bob, decoy);
		assertFalse(world.getEntities().contains(decoy));
		assertTrue(world.getEntities().contains(zombie));
	}

	@Test
	public void monkMovesTheHeldSlotWithinTheHotbar() throws Exception {
		startWith("settings:\n  classes:\n    monk: true\n");
		final SimplePlayer alex = fighter("Alex", "monk"), bob = join("Bob");
		final Set<Integer> slots = new HashSet<Integer>();
		// capture collects console output during the loop; an empty result means fifty monk hits
		// printed nothing, such as a stack trace.
		String printed = capture(() -> {
			for (int i = 0; i < 50; i++) {
				// The blaze rod is put back into the hand each round because the held slot may
				// have moved away from it after the previous hit.
				alex.setItemInHand(new ItemStack(Material.BLAZE_ROD));
				hit(bob, alex);
				slots.add(alex.getInventory().getHeldItemSlot());
			}
		});
		assertEquals("", printed);
		// More than one distinct held slot across fifty hits shows the slot was moved at least
		// once.
		assertTrue(slots.size() > 1);
	}

	@Test
	public void fallDamageCaps() { // Stomper 4 after Kangaroo 7, Turtle 2, sponge 0
		SimplePlayer alex = fighter("Alex", "stomper", "kangaroo"), bob = join("Bob"), carl = join("Carl");
		// The sneaking bystander must end with 16 health and the standing one with 13; from full
		// health of 20 these are losses of 4 and 7.
		carl.setSneaking(true);
		// A fall of 10 for the stomper itself is reduced to 4.
		EntityDamageEvent fall = call(new EntityDamageEvent(alex, DamageCause.FALL, 10));
		assertEquals(4, fall.getDamage(), 0);
		assertEquals(13, bob.getHealth(), 0);
		assertEquals(16, carl.getHealth(), 0);

		// Turtle added to archer: a sneaking archer takes 2 of a 5-point attack, a standing one
		// the full 5.
		alex.chat("/kitpvp abilitie add archer turtle");
		SimplePlayer dave = op("Dave");
		dave.chat("/class archer");
		dave.setSneaking(true);
		assertEquals(2, call(new EntityDamageEvent(dave, DamageCause.ENTITY_ATTACK, 5)).getDamage(), 0);
		dave.setSneaking(false);
		assertEquals(5, call(new EntityDamageEvent(dave, DamageCause.ENTITY_ATTACK, 5)).getDamage(), 0);

		// A sponge one block below the second player's position, at y 63, makes that player's fall
		// event cancelled outright.
		world.getBlockAt(0, 63, 0).setType(Material.SPONGE);
		assertTrue(call(new EntityDamageEvent(bob, DamageCause.FALL, 5)).isCancelled());
	}

	@Test
	public void hooksWaterAndHulk() throws Exception {
		startWith("settings:\n  classes:\n    hulk: true\n");
		SimplePlayer alex = fighter("Alex", "fisherman", "grappler", "poseidon", "hulk"), bob = join("Bob");
		// The hooked player starts ten blocks away; a caught-entity fish event must pull that
		// player onto the fisher's exact location.
		bob.teleport(new Location(world, 10.5, 64, 0.5));
		call(new PlayerFishEvent(alex, bob, null, PlayerFishEvent.State.CAUGHT_ENTITY));
		assertEquals(0, bob.getLocation().distance(alex.getLocation()), 0);
		// A hook lying in ground at x 10.5 gives the grappler velocity x 1.7 and y 0.4, each
		// checked to within 1e-9.
		Projectile hook = (Projectile) world.spawnEntity(new Location(world, 10.5, 64.5, 0.5), EntityType.FISHING_HOOK);
		call(new PlayerFishEvent(alex, null, hook, PlayerFishEvent.State.IN_GROUND));
		assertEquals(1.7, alex.getVelocity().getX(), 1e-9);
		assertEquals(0.4, alex.getVelocity().getY(), 1e-9);

		// Still water at the fighter's feet plus a move event gives strength 0 and speed 3 for 150
		// ticks, in exactly that order.
		world.getBlockAt(0, 64, 0).setType(Material.STATIONARY_WATER);
		call(new PlayerMoveEvent(alex, alex.getLocation()));
		assertEquals(Arrays.asList(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 150, 0), new PotionEffect(PotionEffectType.SPEED, 150, 3)),
				alex.getActivePotionEffects());

		// With an empty hand, right-clicking another player puts that player on the hulk as
		// passenger.
		alex.setItemInHand(null);
		call(new PlayerInteractEntityEvent(alex, bob));
		assertSame(bob, alex.getPassenger());
	}

	@Test
	public void endermageTeleportsThePlayersOfItsColumn() { // isIn's inclusive box
		// The low player sits at y 0 and the high one at y 256.5, each within one block of the
		// portal column horizontally; the third stands two blocks east at x 12.5.
		SimplePlayer alex = op("Alex"), low = join("Low"), high = join("High"), out = join("Out");
		alex.chat("/class endermage");
		low.teleport(new Location(world, 9.5, 0, -4.5));
		high.teleport(new Location(world, 11.5, 256.5, -2.5));
		out.teleport(new Location(world, 12.5, 64, -4.5));
		Block portal = world.getBlockAt(10, 64, -4);
		portal.setType(Material.PORTAL);
		// Placing the portal is cancelled and the placer plus both players in range land exactly
		// on the block corner 10,64,-4, while the outside player keeps x 12.5.
		assertTrue(call(new BlockPlaceEvent(portal, alex)).isCancelled());
		Location target = new Location(world, 10, 64, -4);
		assertEquals(0, alex.getLocation().distance(target), 0);
		assertEquals(0, low.getLocation().distance(target), 0);
		assertEquals(0, high.getLocation().distance(target), 0);
		assertEquals(12.5, out.getLocation().getX(), 0);

		// A portal with nobody nearby still cancels the place event and leaves the placer where
		// the first teleport put them.
		Block alone = world.getBlockAt(40, 64, 40);
		alone.setType(Material.PORTAL);
		assertTrue(call(new BlockPlaceEvent(alone, alex)).isCancelled());
		assertEquals(0, alex.getLocation().distance(target), 0);
	}

	@Test
	public void phantomFliesForFiveSeconds() {
		SimplePlayer alex = fighter("Alex", "phantom");
		alex.setItemInHand(new ItemStack(Material.FEATHER));
		ItemStack helmet = alex.getInventory().getHelmet();
		// Right-clicking air with a feather starts flight and replaces the helmet with plain
		// leather.
		call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_AIR, null));
		assertTrue(alex.isFlying());
		assertEquals(new ItemStack(Material.LEATHER_HELMET), alex.getInventory().getHelmet());
		// 100 ticks are five seconds; the countdown lines and the end of flight must both have
		// happened by then.
		ticks(100);
		int n = alex.messages.size();
		// The sublist's toString gives a bracketed, comma-separated list; removing the prefix,
		// brackets and spaces and then splitting on commas leaves the bare numbers 5 to 1.
		assertEquals(Arrays.asList("5", "4", "3", "2", "1"), Arrays.asList(alex.messages.subList(n - 5, n).toString()
				.replace(WHITE + "Fly mode off in ", "").replaceAll("[\\[\\] ]", "").split(",")));
		assertFalse(alex.isFlying());
		assertFalse(alex.getAllowFlight());
		// The helmet read before flight must be back on the player after the flight ends.
		assertEquals(helmet, alex.getInventory().getHelmet());
		call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_AIR, null));
		// A second use right after the flight ends reports 35 seconds of cooldown left.
		assertEquals(RED + "You are still in cooldown for 35 seconds.", last(alex));
	}

	@Test
	public void killAbilitiesAndRemovedKits() {
		SimplePlayer alex = fighter("Alex", "tank", "berserker", "santa", "levitator", "thor", "flash"), bob = join("Bob"), carl = join("Carl");
		bob.teleport(new Location(world, 5.5, 64, 0.5));
		// Damage of 20 from the fighter followed by a death event triggers the fighter's kill
		// abilities.
		bob.damage(20, alex);
		call(new PlayerDeathEvent(bob));
		// Exactly one explosion of power 2 is recorded at the victim's block 5,64,0.
		assertEquals(Arrays.asList("power 2.0 at 5,64,0"), world.explosions);
		// Berserker gives strength 0 and speed 2 with 100000-tick durations, yet both are taken
		// away after 300 ticks: two effects remain at 299 ticks, none at 300.
		assertEquals(Arrays.asList(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 100000, 0), new PotionEffect(PotionEffectType.SPEED, 100000, 2)),
				alex.getActivePotionEffects());
		ticks(299);
		assertEquals(2, alex.getActivePotionEffects().size());
		ticks(1);
		assertTrue(alex.getActivePotionEffects().isEmpty());

		world.getBlockAt(1, 64, 1).setType(Material.STONE);
		// Levitator, thor and flash triggers each answer only with a fixed red message naming the
		// ability as removed.
		alex.setItemInHand(new ItemStack(Material.TORCH));
		call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(1, 64, 1)));
		assertEquals(RED + "Levitator removed due to 1.7 compatibility", last(alex));
		alex.setItemInHand(new ItemStack(Material.STONE_AXE));
		call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_AIR, null));
		assertEquals(RED + "Thor removed due to 1.7 compatibility", last(alex));
		alex.setItemInHand(new ItemStack(Material.REDSTONE_TORCH_ON));
		call(new PlayerInteractEvent(alex, Action.LEFT_CLICK_AIR, null));
		assertEquals(RED + "Flash removed due to 1.7 compatibility", last(alex));

		// A snowball from the fighter landing next to a third player at x 20.5 takes that player
		// from 20 health to 17 and leaves the shooter at x 0.5.
		carl.teleport(new Location(world, 20.5, 64, 0.5));
		Projectile snowball = (Projectile) world.spawnEntity(new Location(world, 21, 64, 0.5), EntityType.SNOWBALL);
		snowball.setShooter(alex);
		call(new ProjectileHitEvent(snowball));
		assertEquals(17, carl.getHealth(), 0);
		assertEquals(0.5, alex.getLocation().getX(), 0);
		// Firing the same hit again straight away reports a cooldown with 3 seconds left.
		call(new ProjectileHitEvent(snowball));
		assertEquals(RED + "You are currently in cooldown. Off in 3 seconds.", last(alex));
	}

	@Test
	public void cooldownsRunDown() throws Exception {
		// With cooldown set to 2, a class change right after a reset is refused with 2 seconds
		// left; after 40 ticks, two seconds, the archer kit with its stone sword is given.
		startWith("cooldown: 2\n");
		SimplePlayer alex = op("Alex");
		alex.chat("/kitpvp abilitie add pvp kangaroo");
		alex.chat("/class pvp");
		alex.chat("/class reset");
		alex.chat("/class archer");
		assertEquals(RED + "You are currently in cooldown for 2 seconds", last(alex));
		ticks(40);
		alex.chat("/class archer");
		assertEquals(Material.STONE_SWORD, alex.getInventory().getItem(0).getType());

		SimplePlayer bob = op("Bob");
		bob.chat("/class pvp");
		// Right-clicking air with a firework as kangaroo launches the player with y velocity 1 and
		// writes 3 under cooldown.<name> in the config.
		bob.setItemInHand(new ItemStack(Material.FIREWORK));
		call(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_AIR, null));
		assertEquals(1, bob.getVelocity().getY(), 0);
		assertEquals(3, plugin.getConfig().getInt("cooldown.Bob"));
		call(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_AIR, null));
		assertEquals(RED + "You are currently in cooldown: 3 seconds.", last(bob));
		// The stored value falls by one per second: 3, then 1 after 40 ticks, then 0 after 40
		// more.
		ticks(40);
		assertEquals(1, plugin.getConfig().getInt("cooldown.Bob"));
		ticks(40);
		assertEquals(0, plugin.getConfig().getInt("cooldown.Bob"));
	}
}

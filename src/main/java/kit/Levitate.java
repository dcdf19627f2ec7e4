package kit;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

@Deprecated
public class Levitate implements Listener {

	private Plugin plugin;
	private Player player;
	private Block block;
	private Material material;
	private World world;
	private FallingBlock activeBlock;
	private int PID;
	
	public boolean levitating;
	
	/**
	 * Registers itself as a listener at once, and replaces the picked block with air, remembering
	 * its material.
	 */
	public Levitate(Plugin plugin,Player player,Block block){
		
		Bukkit.getPluginManager().registerEvents(this, plugin);
		
		this.plugin=plugin;
		this.player=player;
		this.block=block;
		this.material=this.block.getType();
		this.world=this.player.getLocation().getWorld();
		this.block.setType(Material.AIR);
		this.levitating=true;
		
		levitate();
		
	}
	
	/**
	 * Stops the repeating task. The listener registered in the constructor stays registered until
	 * the last falling block lands.
	 */
	public void cancel(){
		this.levitating=false;
		Bukkit.getScheduler().cancelTask(PID);
	}
	
	private void levitate(){
		// The block is lifted at once, then the task repeats every 20 ticks (one second). The task
		// id is kept for cancel().
		new LevitateTask(this).run();
		PID=Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new LevitateTask(this), 20, 20);
	}
	
	/**
	 * Stops levitation, then launches the falling block along the look direction at three times
	 * unit length.
	 */
	private void throwBlock(){
		cancel();
		Vector vector=this.player.getLocation().getDirection();
		vector.multiply(3);
		this.activeBlock.setVelocity(vector);
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerInteract(PlayerInteractEvent event){
		Player p=event.getPlayer();
		// Matches by name, case-insensitive, and only while levitating.
		if(p.getName().equalsIgnoreCase(player.getName()) && levitating==true){
			if(event.getAction()==Action.LEFT_CLICK_AIR || event.getAction()==Action.LEFT_CLICK_BLOCK){
				this.throwBlock();
				event.setCancelled(true);
			}
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onProjectileHit(ProjectileHitEvent event){
		if(event.getEntity().getType() == EntityType.FALLING_BLOCK){
			FallingBlock entity=(FallingBlock)event.getEntity();
			if(entity.getUniqueId().equals(this.activeBlock.getUniqueId())){
				this.world.createExplosion(entity.getLocation(), 3);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockChange(EntityChangeBlockEvent event){
		Entity entity=event.getEntity();
		if(entity.getType() == EntityType.FALLING_BLOCK){
			// The hovering block lands without forming a block; the thrown one explodes where it
			// lands, and this listener is done.
			if(entity.getUniqueId().equals(this.activeBlock.getUniqueId())){
				event.setCancelled(true);
				if(!levitating){
					this.world.createExplosion(entity.getLocation(), 3);
					HandlerList.unregisterAll(this);
				}
			}
		}
	}
	
	
	/**
	 * Every second while levitating: the lifted block hovers as a falling block just over the
	 * player's head, the new one replacing the last.
	 */
	static class LevitateTask implements Runnable {
		
		private Levitate levitate;
		
		LevitateTask(Levitate levitate) {
			this.levitate = levitate;
		}
		
		@Override
		public void run() {
			if (levitate.activeBlock != null) {
				levitate.activeBlock.remove();
			}
			Location overHead = levitate.player.getLocation().add(0, 2.5, 0);
			levitate.activeBlock = levitate.world.spawnFallingBlock(overHead, levitate.material, (byte) 0);
		}
	}

}

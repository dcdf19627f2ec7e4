/*
 * Counts down in chat. run schedules one TimerMessageTask per second of time and gives each task
 * the number of seconds still left. msg puts that number in place of %leftTime% in the message
 * sent to the player.
 */
package kit;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Timer{
	
	Plugin plugin;
	Player player;
	int time;
	String message;
	
	int leftTime;
	
	public Timer(Plugin plugin,Player player,int time,String message){
		this.plugin=plugin;
		this.player=player;
		this.time=time;
		this.message=message;
		run();
	}
	
	public void run(){
		leftTime=time;
		// For a time of 3, the loop schedules the values 3, 2 and 1 at delays of 20, 40 and 60
		// ticks. A time of 0 or less schedules nothing.
		for (int i = 1; i <=time; i++) {
			int timing=leftTime;
			leftTime--;
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new TimerMessageTask(this,timing), 20*(time-leftTime));
		}
	}
	
	public void msg(int msgLeftTime){
		player.sendMessage(message.replaceAll("%leftTime%", String.valueOf(msgLeftTime)));
	}
}

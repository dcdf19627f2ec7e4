package kit;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

/**
 * Takes back the strength and speed that a Berserker's kill gave him.
 */
public class BerserkerEndTask implements Runnable {

	private Player killer;

	public BerserkerEndTask(Player killer) {
		this.killer = killer;
	}

	/**
	 * Both effects are removed by type, so strength or speed from any other source goes as well.
	 */
	@Override
	public void run() {
		killer.removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
		killer.removePotionEffect(PotionEffectType.SPEED);
	}
}

package kit;

/**
 * Sends one message of a Timer, with the seconds left.
 */
public class TimerMessageTask implements Runnable {

	private Timer timer;
	private int leftTime;

	public TimerMessageTask(Timer timer, int leftTime) {
		this.timer = timer;
		this.leftTime = leftTime;
	}

	@Override
	public void run() {
		// The count is fixed when the task is made, not read when it runs.
		timer.msg(leftTime);
	}
}

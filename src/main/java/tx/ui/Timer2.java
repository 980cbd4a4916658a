/*
 * Keeps every started timer in one static list ordered by deadline, inserting each new one after
 * any with an equal or earlier deadline. runExpired can therefore pop due timers from the head
 * until it meets one still in the future.
 */
package tx.ui;

import java.util.LinkedList;
import java.util.ListIterator;

public final class Timer2 {
	private static LinkedList timers;
	protected int interval;
	protected boolean repeating;
	protected long deadline;
	protected Action listener;

	public Timer2(int interval, Action listener, boolean repeating) {
		this.interval = interval;
		this.repeating = repeating;
		this.listener = listener;
	}

	static {
		timers = new LinkedList();
	}

	public static void runExpired() {
		long now = System.currentTimeMillis();

		while (!timers.isEmpty()) {
			Timer2 timer = (Timer2) timers.getFirst();

			if (timer.deadline <= now) {
				timer.listener.run(null); //run listern
				// A listener that cancels its own timer makes remove return false, so that timer
				// is not restarted. A repeating timer's next deadline counts from now, after its
				// listener ran.
				if (timers.remove(timer) && timer.repeating)
					timer.start();
			} else {
				break;
			}

		}
	}

	public void start() {
		assert (!timers.contains(this));

		this.deadline = System.currentTimeMillis() + this.interval;
		ListIterator it = timers.listIterator();
		while (it.hasNext()) {
			Timer2 timer = (Timer2) it.next();
			if (this.deadline < timer.deadline) {
				it.previous();
				it.add(this);

				return;
			}
		}
		timers.add(this);
	}

	public void cancel() {
		assert (timers.contains(this));
		timers.remove(this);
	}

	@Override
	public String toString() {
		return "Timer ect:" + deadline + ",intevl:" + this.interval;
	}
}

/*
 * Detaches the shared RankPanel instance, then marks the triggering event done.
 */
package tx.ui;

class CloseListener7 implements Action {
	final RankPanel owner;

	CloseListener7(RankPanel panel) {
		owner = panel;
	}

	@Override
	public void run(Event event) {
		RankPanel.instance.detach2();
		event.markDone();
	}
}

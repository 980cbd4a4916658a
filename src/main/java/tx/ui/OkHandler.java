/*
 * Click action for the reward dialog: runs its finish sequence, then marks the event done.
 */
package tx.ui;

class OkHandler implements ActionListener {
	OkHandler(RewardDialog3 parent) {
		dialog = parent;
	}

	@Override
	public void run(Event event) {
		dialog.finish();
		event.markDone();
	}

	final RewardDialog3 dialog;
}

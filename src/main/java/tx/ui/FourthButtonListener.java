/*
 * Opens the shared RankRewardPanel with setKeepAttachedAndSync(true), then marks the click event
 * done.
 */
package tx.ui;

class FourthButtonListener implements Action {
	final RankPanel owner;

	FourthButtonListener(RankPanel panel) {
		owner = panel;
	}

	@Override
	public void run(Event event) {
		RankRewardPanel.instance.setKeepAttachedAndSync(true);
		event.markDone();
	}
}

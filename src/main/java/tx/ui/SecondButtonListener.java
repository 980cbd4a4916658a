package tx.ui;

/**
 * Calls setKeepAttachedAndSync(true) on RewardPanel.INSTANCE and marks the event done.
 */
class SecondButtonListener implements Action {
	final RankPanel owner;

	SecondButtonListener(RankPanel panel) {
		owner = panel;
	}

	@Override
	public void run(Event event) {
		RewardPanel.INSTANCE.setKeepAttachedAndSync(true);
		event.markDone();
	}
}

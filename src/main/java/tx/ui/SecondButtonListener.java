package tx.ui;

/**
 * Calls setKeepAttachedAndSync(true) on RewardPanel.INSTANCE and marks the event done.
 */
class SecondButtonListener implements Action {
	final RankPanel owner;

	SecondButtonListener(RankPanel paramRankPanel) {
		owner = paramRankPanel;
	}

	@Override
	public void run(Event paramEvent) {
		RewardPanel.INSTANCE.setKeepAttachedAndSync(true);
		paramEvent.markDone();
	}
}

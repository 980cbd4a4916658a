package tx.ui;

/**
 * Calls setKeepAttachedAndSync(true) on RewardPanel.instance and marks the event done.
 */
class SecondButtonListener implements Action {
	final RankPanel owner;

	SecondButtonListener(RankPanel paramRankPanel) {
		owner = paramRankPanel;
	}

	@Override
	public void run(Event paramEvent) {
		RewardPanel.instance.setKeepAttachedAndSync(true);
		paramEvent.markDone();
	}
}

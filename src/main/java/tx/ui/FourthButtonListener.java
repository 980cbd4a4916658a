package tx.ui;

/**
 * Calls setKeepAttachedAndSync(true) on RankRewardPanel.instance and marks the event done.
 */
class FourthButtonListener implements Action {
	final RankPanel owner;

	FourthButtonListener(RankPanel paramRankPanel) {
		owner = paramRankPanel;
	}

	@Override
	public void run(Event paramEvent) {
		RankRewardPanel.instance.setKeepAttachedAndSync(true);
		paramEvent.markDone();
	}
}

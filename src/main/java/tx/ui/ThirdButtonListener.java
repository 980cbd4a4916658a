package tx.ui;

/**
 * Calls setKeepAttachedAndSync(true) on Top16RankPanel.instance and marks the event done.
 */
class ThirdButtonListener implements Action {
	final RankPanel owner;

	ThirdButtonListener(RankPanel paramRankPanel) {
		owner = paramRankPanel;
	}

	@Override
	public void run(Event paramEvent) {
		Top16RankPanel.instance.setKeepAttachedAndSync(true);
		paramEvent.markDone();
	}
}

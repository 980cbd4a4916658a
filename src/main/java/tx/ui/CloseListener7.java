package tx.ui;

/**
 * Detaches RankPanel.instance, the only RankPanel the private constructor builds.
 */
class CloseListener7 implements Action {
	final RankPanel owner;

	CloseListener7(RankPanel paramRankPanel) {
		owner = paramRankPanel;
	}

	@Override
	public void run(Event paramEvent) {
		RankPanel.instance.detach2();
		paramEvent.markDone();
	}
}

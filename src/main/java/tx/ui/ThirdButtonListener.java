/*
 * Opens the shared Top16RankPanel with setKeepAttachedAndSync(true), then marks the click event
 * done.
 */
package tx.ui;

class ThirdButtonListener implements Action {
	final RankPanel owner;

	ThirdButtonListener(RankPanel panel) {
		owner = panel;
	}

	@Override
	public void run(Event event) {
		Top16RankPanel.instance.setKeepAttachedAndSync(true);
		event.markDone();
	}
}

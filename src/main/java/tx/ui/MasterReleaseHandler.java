/*
 * Sends a remove request for the screen's current component when it runs. The screen's current
 * field must be set, or getIdentifier is called on null.
 */
package tx.ui;

class MasterReleaseHandler implements Action {
	final MasterScreen.SlotPanel panel;

	MasterReleaseHandler(MasterScreen.SlotPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event e) {
		panel.screen.sendRemove(panel.screen.current.getIdentifier());
		e.markDone();
	}
}

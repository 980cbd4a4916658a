/*
 * Closes the shared CampfightPanel instance, not the stored owner, and marks the event done.
 */
package tx.ui;

class ClosePanelHandler implements Action {
	ClosePanelHandler(CampfightPanel panel) {
		this.owner = panel;
	}

	public void run(Event event) {
		CampfightPanel.instance.close();
		event.markDone();
	}

	final CampfightPanel owner;
}

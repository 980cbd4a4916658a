/*
 * Hides the sit panel first, then standUp sends packet 8303 and releases the seat.
 */
package tx.ui;

class SitCloseListener implements ActionListener {
	final SitPanel panel;

	SitCloseListener(SitPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event event) {
		this.panel.setVisible(false);
		this.panel.standUp();
		event.markDone();
	}
}

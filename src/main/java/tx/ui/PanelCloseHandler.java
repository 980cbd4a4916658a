/*
 * Detaches the given panel and marks the event done.
 */
package tx.ui;

class PanelCloseHandler implements Action {
	final NpcDialogPanel panel;

	PanelCloseHandler(NpcDialogPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event e) {
		this.panel.detach2();
		e.markDone();
	}
}

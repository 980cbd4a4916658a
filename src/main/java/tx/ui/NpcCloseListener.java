/*
 * Close button action for NpcDialog4: detaches the dialog and marks the event done.
 */
package tx.ui;

class NpcCloseListener implements Action {
	@Override
	public void run(Event event) {
		owner.detach2();
		event.markDone();
	}

	NpcCloseListener(NpcDialog4 npcdialog4) {
		owner = npcdialog4;
	}

	final NpcDialog4 owner;
}

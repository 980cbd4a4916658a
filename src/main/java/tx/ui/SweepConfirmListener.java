/*
 * Confirm action of the low-slot dialog: it closes the dialog held by the owner's panel, then
 * sends the sweep request.
 */
package tx.ui;

class SweepConfirmListener implements Action {
	final SweepClickListener owner;
	SweepConfirmListener( SweepClickListener owner ) {
		this.owner = owner;
	}
	@Override
	public void run( Event event ) {
		owner.panel.dialog.close();
		owner.panel.sendSweepRequest();
		event.markDone();
	}
}

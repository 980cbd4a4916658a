/*
 * Close action for CreateGuildDialog: detaches the dialog and marks the event done.
 */
package tx.ui;

class CreateGuildCloseListener implements Action {
	@Override
	public void run(Event event) {
		owner.detach2();
		event.markDone();
	}

	CreateGuildCloseListener(CreateGuildDialog createguilddialog) {
		owner = createguilddialog;
	}

	final CreateGuildDialog owner;
}

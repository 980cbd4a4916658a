/*
 * Re-enables the forge panel's confirm button and marks the event done; ForgePanel3 binds it to id
 * 8262.
 */
package tx.ui;

class EnableConfirmAction implements Action {
	final ForgePanel3 owner;

	EnableConfirmAction(ForgePanel3 panel) {
		this.owner = panel;
	}

	@Override
	public void run(Event event) {
		this.owner.confirmButton.setEnabled2(true);
		event.markDone();
	}
}

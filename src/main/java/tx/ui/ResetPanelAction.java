/*
 * Refreshes the forge panel. If a transfer was pending, it disables the transfer button and clears
 * the flag, so a new result is needed first.
 */
package tx.ui;

class ResetPanelAction implements Action {
	final ForgePanel3 owner;

	ResetPanelAction(ForgePanel3 panel) {
		this.owner = panel;
	}

	@Override
	public void run(Event event) {
		this.owner.onFinish();
		if (this.owner.transferPending) {
			this.owner.transferButton.setEnabled2(false);
			this.owner.transferPending = false;
		}

	}
}

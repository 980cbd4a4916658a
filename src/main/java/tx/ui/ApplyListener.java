/*
 * Apply-button action: stores formation.updateHandlerFlags(), narrowed to a byte, as savedVersion
 * and hides the button.
 */
package tx.ui;

class ApplyListener implements Action {
	final DeployScreen owner;

	ApplyListener(DeployScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event evt) {
		owner.savedVersion = (byte)owner.formation.updateHandlerFlags();
		owner.applyButton.setVisible(false);
	}
}

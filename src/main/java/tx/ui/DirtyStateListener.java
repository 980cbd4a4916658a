/*
 * Tab-select action that shows the apply button only while formation.updateHandlerFlags() differs
 * from savedVersion.
 */
package tx.ui;

class DirtyStateListener implements Action {
	final DeployScreen owner;

	DirtyStateListener(DeployScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event evt) {
		owner.applyButton.setVisible(owner.savedVersion != owner.formation.updateHandlerFlags());
	}
}

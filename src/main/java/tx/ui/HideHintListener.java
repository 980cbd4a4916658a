/*
 * Runs when countdownLabel finishes and hides the leave hint button.
 */
package tx.ui;

class HideHintListener implements Action {

	final BossView owner;

	HideHintListener(BossView view) {
		this.owner = view;
	}

	/**
	 * Hides the hint button.
	 */
	@Override
	public void run(Event event) {
		owner.hintText.setVisible(false);
	}
}

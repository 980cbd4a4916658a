/*
 * Runs when the forge panel's 8329 id fires; it clears the effect that submitting added and
 * consumes the event.
 */
package tx.ui;

class CancelClickAction implements Action {

	CancelClickAction(ForgePanel2 forgePanel2) {
		this.owner = forgePanel2;
	}

	@Override
	public void run(Event event) {
		EffectBar.removeEmptyEffect();
		event.markDone();
	}

	private final ForgePanel2 owner;
}

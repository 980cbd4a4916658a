/*
 * Removes the empty effect from the effect bar, then marks the event done; the event must not be
 * null.
 */
package tx.ui;

class ForgeCloseAction implements Action{
	final ForgeDialog3 owner;
	ForgeCloseAction(ForgeDialog3 owner){
		this.owner = owner;
	}

	@Override
	public void run(Event event) {
        EffectBar.removeEmptyEffect();
		event.markDone();
	}

}

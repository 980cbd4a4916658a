/*
 * Unlocks the equipment manager only when game flag 32 is set, and always marks the event done.
 */
package tx.ui;

class KeyCheckAction implements Action {
	final EquipmentManager owner;

	KeyCheckAction(EquipmentManager owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event event) {
		if (GameState.instance.isFlagSet((short) 32)) {
			this.owner.unlock();
		}

		event.markDone();
	}
}

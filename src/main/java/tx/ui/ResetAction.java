/*
 * Clears the manager's selection and accepts a null event, so it can also be called directly.
 */
package tx.ui;

class ResetAction implements Action {
	final EquipmentManager owner;

	ResetAction(EquipmentManager manager) {
		this.owner = manager;
	}

	@Override
	public void run(Event event) {
		this.owner.clearSelection();
		if (event != null) {
			event.markDone();
		}

	}
}

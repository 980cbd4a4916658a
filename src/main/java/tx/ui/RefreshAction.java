/*
 * Reruns the equipment manager's refresh; it never marks the event done.
 */
package tx.ui;

class RefreshAction implements Action {
	final EquipmentManager owner;

	RefreshAction(EquipmentManager manager) {
		this.owner = manager;
	}

	@Override
	public void run(Event event) {
		this.owner.onFinish();
	}
}

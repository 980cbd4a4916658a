/*
 * Passes the menu target's getSize() value to EquipmentManager.lookRole, then hides the tip popup.
 */
package tx.ui;

class LookRoleListener implements Action {
	final PlayerMenu menu;

	LookRoleListener(final PlayerMenu owner) {
		menu = owner;
	}

	@Override
	public void run(final Event event) {
		EquipmentManager.lookRole(menu.target.getSize());
		event.markDone();
		TipPopup.getInstance().hide();
		event.markDone();
	}
}

/*
 * While the manager has a selection, refreshes its own forge panel if one exists, plus ForgePanel3
 * and RoleUpgradePanel only while they are showing. The event is never marked done.
 */
package tx.ui;

class RefreshIfReadyAction implements Action {
	final EquipmentManager owner;

	RefreshIfReadyAction(EquipmentManager manager) {
		this.owner = manager;
	}

	@Override
	public void run(Event event) {
		if (this.owner.selection != null) {
			if (this.owner.forgePanel != null) {
				this.owner.forgePanel.onFinish();
			}

			if (ForgePanel3.INSTANCE.isShowing()) {
				ForgePanel3.INSTANCE.onFinish();
			}

			if (RoleUpgradePanel.instance.isShowing()) {
				RoleUpgradePanel.instance.onFinish();
			}
		}

	}
}

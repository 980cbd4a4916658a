/*
 * Rebuilds the upgrade panel's selected tier, then enables each of that tier's six upgrade
 * buttons, whether or not they are visible.
 */
package tx.ui;

class RefreshAllListener
	implements Action {
	final RoleUpgradePanel owner;

	RefreshAllListener(RoleUpgradePanel owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event self) {
		this.owner.onFinish();

		int tier = this.owner.tierList.updateHandlerFlags();
		RoleUpgradePanel.TierRow row =
			(RoleUpgradePanel.TierRow) this.owner.tierList.getBody(tier);
		for (int i = 0; i < row.bonusRows.length; i++)
			row.upgradeButtons[i].setEnabled2(true);
	}
}

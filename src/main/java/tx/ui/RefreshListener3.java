/*
 * Tab-select listener for RoleUpgradePanel that rebuilds the newly selected tier through onFinish.
 */
package tx.ui;

class RefreshListener3 implements Action {
	final RoleUpgradePanel owner;

	RefreshListener3(RoleUpgradePanel owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event self) {
		this.owner.onFinish();
	}
}

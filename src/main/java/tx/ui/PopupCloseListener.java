/*
 * Use action shared by code-256 items in ItemPopupMenu. It hides the tip popup and resets
 * EquipmentManager and RoleUpgradePanel, without marking the event done.
 */
package tx.ui;

class PopupCloseListener implements Action
{
	final ItemPopupMenu owner;
	
	PopupCloseListener (ItemPopupMenu owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run(Event event)
	{
		TipPopup.getInstance().detach2();
		EquipmentManager.instance.reset();
		RoleUpgradePanel.instance.reset();
	}
}

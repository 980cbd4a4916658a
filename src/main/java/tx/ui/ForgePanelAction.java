/*
 * On a tab change, refreshes the selected tab's body, ForgeDialog for index 0 or ForgeDialog3 for
 * 1, then marks a non-null event done.
 */
package tx.ui;

class ForgePanelAction implements Action{
	final ForgeTabPanel panel;
	ForgePanelAction(ForgeTabPanel panel){
		this.panel = panel;
	}

	@Override
	public void run(Event event) {
		switch (this.panel.list.updateHandlerFlags()) {
		case 0: {
			((ForgeDialog) this.panel.list.getBody(0)).updateHandlerFlags();
		}
		break;
		case 1: {
			((ForgeDialog3) this.panel.list.getBody(1)).updateHandlerFlags();
		}
		break;
		}
		if(event != null)
			event.markDone();
	}

}

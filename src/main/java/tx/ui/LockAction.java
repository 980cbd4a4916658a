/*
 * Passes the popup's current item to ChatPanel.sendMessage, then detaches the tip popup.
 */
package tx.ui;

class LockAction implements Action {

	LockAction(ComposePopup composePopup) {
		this.owner = composePopup;
	}

	@Override
	public void run(Event event) {
		ChatPanel.INSTANCE.sendMessage(owner.current);
		TipPopup.getInstance().detach2();
	}

	private final ComposePopup owner;

}

/*
 * Switches the chat panel to the target's channel, from getSize() and getSource(), sets mode 4 and
 * hides the popup.
 */
package tx.ui;

class SendMessageListener implements Action {
	final PlayerMenu menu;

	SendMessageListener(final PlayerMenu owner) {
		menu = owner;
	}

	@Override
	public void run(final Event event) {
		ChatPanel.INSTANCE.setChannel(menu.target.getSize(), menu.target.getSource());
		ChatPanel.INSTANCE.setMode(4);
		TipPopup.getInstance().hide();
		event.markDone();
	}
}

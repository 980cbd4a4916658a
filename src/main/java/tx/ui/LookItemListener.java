/*
 * Opens the item tip panel for the menu target's getTimestamp() value, centered at 400, 200.
 */
package tx.ui;

class LookItemListener implements Action {
	final PlayerMenu menu;

	LookItemListener(final PlayerMenu owner) {
		menu = owner;
	}

	@Override
	public void run(final Event event) {
		ItemTipPanel.getInstance().showAt(menu.target.getTimestamp(), 400, 200, HAlign.Center, VAlign.Center);
		event.markDone();
	}
}

/*
 * Back action: detaches the class dialog, reattaches the main screen, then marks the event
 * handled.
 */
package tx.ui;

/**
 * The back arrow of role creation: leaves the dialog for the server list.
 */
class PrevClassListener implements ActionListener {
	final ClassSelectDialog dialog;

	PrevClassListener(ClassSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run(Event event) {
		dialog.detach2();
		MainScreen.getInstance().attach();
		event.markDone();
	}
}

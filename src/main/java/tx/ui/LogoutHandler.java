/*
 * Opens a new class-select dialog and detaches the main screen, between adding and removing an
 * empty EffectBar effect; the event is not marked done.
 */
package tx.ui;

class LogoutHandler implements Action {
	final MainScreen owner;

	LogoutHandler(MainScreen screen) {
		owner = screen;
	}

	@Override
	public void run(Event event) {
		EffectBar.addEmptyEffect();
		ClassSelectDialog dialog = new ClassSelectDialog();
		dialog.open();
		owner.detach2();
		EffectBar.removeEmptyEffect();
	}
}

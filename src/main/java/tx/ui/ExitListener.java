/*
 * Action that calls DialogManager.quitGame when run, ignoring the event it receives.
 */
package tx.ui;

import com.game.app.DialogManager;

class ExitListener implements Action{
	final SettingsPanel panel;

	ExitListener(SettingsPanel panel){
		this.panel=panel;
	}

	@Override
	public void run(Event event) {
		DialogManager.quitGame();
	}
}

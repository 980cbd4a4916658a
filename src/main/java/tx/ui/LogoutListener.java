package tx.ui;

import com.game.app.DialogManager;

/**
 * Runs the panel's logoutListener with a null event, or shows the exit dialog when none is set.
 */
class LogoutListener implements Action{
	final SettingsPanel panel;
	LogoutListener(SettingsPanel panel){
		this.panel=panel;
	}
	@Override
	public void run(Event event) {
			if (this.panel.logoutListener == null) {
				DialogManager.showExitDialog();
			} else{
				this.panel.logoutListener.run(null);
			}
		
	}
}

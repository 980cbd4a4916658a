package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

/**
 * Flips GameWorld.enabled, passes the new value to setInputEnabled, and relabels the settings
 * panel's music button to match.
 */
class MusicToggleListener implements Action{

	final SettingsPanel panel;

	MusicToggleListener(SettingsPanel panel){
		this.panel=panel;
	}
	
	@Override
	public void run(Event event) {
		GameWorld.enabled =!GameWorld.enabled;
		GameWorld.getInstance().setInputEnabled(GameWorld.enabled);
		this.panel.musicButton.setText(GameWorld.enabled ? GameEngine.getInstance().getString2(R.string.wxol_set_3_text) : GameEngine.getInstance().getString2(R.string.wxol_set_4_text));		
	}

}

package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

/**
 * Flips MusicPlayer's playing state and relabels the sound button from the state read back
 * afterwards.
 */
class SoundToggleListener implements Action{

	final SettingsPanel panel;

	SoundToggleListener(SettingsPanel panel){
		this.panel=panel;
	}
	
	@Override
	public void run(Event event) {
		MusicPlayer player = MusicPlayer.instance;
		player.setPlaying(!player.isPlaying());
		this.panel.soundButton.setText(player.isPlaying() ? GameEngine.getInstance().getString2(R.string.wxol_set_1_text) : GameEngine.getInstance().getString2(R.string.wxol_set_2_text));		
	}

}

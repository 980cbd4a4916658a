/*
 * Toast-only action: it shows one fixed string from the engine's resources and marks the event
 * done, leaving the screen's state untouched.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class BackHandler implements Action {
	final MasterScreen screen;

	BackHandler(MasterScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run(Event event) {
		GameEngine.showToast(GameEngine.getInstance().getString2(
				R.string.wxol_master_12_text));
		event.markDone();
	}
}

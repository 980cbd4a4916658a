/*
 * Shows a toast, returns the action panel to its info view and clears the current record, so that
 * tab switching and detaching no longer act on it.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class EndHandler implements Action {
	final MasterScreen screen;

	EndHandler(MasterScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run(Event event) {
		GameEngine.showToast(GameEngine.getInstance().getString2(
				R.string.wxol_master_13_text));
		screen.showDetailView();
		screen.current = null;
		event.markDone();
	}
}

/*
 * Sends a close request only when a session is loaded and its max value is above zero. A zero or
 * negative value shows a toast, and with no session nothing is sent. The event is marked done in
 * every case.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class RewardClaimHandler2 implements Action {
	final MasterScreen screen;

	RewardClaimHandler2(MasterScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run(Event e) {
		if (screen.session != null) {
			if (screen.session.getMaxValue() > 0) {
				screen.sendClose();
			} else {
				GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_master_15_text));
			}
		}

		e.markDone();
	}
}

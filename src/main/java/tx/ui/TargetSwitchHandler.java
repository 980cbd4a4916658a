/*
 * Confirms the selected option for the loaded session after a chain of checks, each failure
 * showing its own toast. With no selected card the toast is text 18, with a min value of zero or
 * less it is 17, and with an unselected option it is 16. On success it registers effect 8346
 * against 8347, sends the select with value 1, and records the option as currentSelection. A
 * missing session, or a card without info, sends nothing and shows nothing. The event is marked
 * done either way.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class TargetSwitchHandler implements Action {
	final MasterScreen screen;

	TargetSwitchHandler(MasterScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run(Event e) {
		if (screen.session != null) {
			MasterScreen.DetailPanel panel = screen.selected;

			if (panel != null) {
				if (panel.info != null) {
					if (screen.session.getMinValue() > 0) {
						if (panel.info.isSelected()) {
							EffectBar.addEffect((short) 8346, (short) 8347);
							screen.sendSelect(panel.info.getId(), (byte) 1);
							screen.currentSelection = panel.info;
						} else {
							GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_master_16_text));
						}
					} else {
						GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_master_17_text));
					}
				}
			} else {
				GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_master_18_text));
			}
		}

		e.markDone();
	}
}

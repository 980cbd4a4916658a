/*
 * Tab-selection listener. While no record is current, it stores the tab as selectedSlot, sets
 * pendingUse and, if an option is selected, sends a select request with the bit of that tab. For
 * example, tab 2 gives flag 4. While a record is current, it shows a toast chosen by the player's
 * role and reselects the stored tab, so the switch is undone.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class UseHandler implements Action {
	final MasterScreen screen;

	UseHandler(MasterScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run(Event event) {
		if (screen.current == null) {
			screen.pendingUse = true;
			screen.selectedSlot = (byte) screen.slotGroup.updateHandlerFlags();
			if (screen.currentSelection != null) {
				byte flag = (byte) (1 << screen.selectedSlot);
				EffectBar.addEffect((short) 8346, (short) 8347);
				screen.sendSelect(screen.currentSelection.getId(), flag);
			}
		} else {
			if (screen.findMyRole() == 1)
				GameEngine.showToast(GameEngine.getInstance().getString2(
						R.string.wxol_master_19_text));
			else
				GameEngine.showToast(GameEngine.getInstance().getString2(
						R.string.wxol_master_20_text));
			screen.slotGroup.select(screen.selectedSlot);
		}
	}
}

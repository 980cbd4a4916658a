/*
 * Sends a use request for the row's entry only when the screen has no current component. It
 * registers effect 8349 against 8350 beforehand. Otherwise it shows a toast and leaves the event
 * unmarked.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class MasterStartHandler implements Action {
	final MasterScreen.EntryRow row;

	MasterStartHandler(MasterScreen.EntryRow row) {
		this.row = row;
	}

	@Override
	public void run(Event e) {
		if (row.screen.current == null) {
			EffectBar.addEffect((short) 8349, (short) 8350);
			row.screen.sendUse(row.entry.getIdentifier());
			e.markDone();
		} else {
			GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_master_34_text));
		}
	}
}

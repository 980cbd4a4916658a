/*
 * Handles a pay tap in the convoy detail view. If the panel's weight is more than the player's
 * count, it shows a message. Otherwise it sends a request and stores the notice option.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class DetailPayListener implements ActionListener {
	final ConvoyDetailListener detail;
	
	DetailPayListener(ConvoyDetailListener detail) {
		this.detail = detail;
	}

	@Override
	public void run(Event e) {
		// The request is sent only when the weight does not exceed the count. Equal values pass.
		if (DataSyncManager.INSTANCE.getPanel().getWeight() > PlayerState.INSTANCE.getPlayerData().getCount()) {
			GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_11_text));
		} else {
			Packet query = Packet.createWithOpcode((short) 13319);
			GameEngine.getInstance().getSession().send(query);
			// The flag stores the inverse of the notice checkbox when the request is sent.
			FilterFlags.flagD = !NoticeDialog.instance.isChecked();
		}
	}
}

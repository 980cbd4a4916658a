/*
 * Pay callback of the join dialog. If the panel's weight exceeds the player's count, it only shows
 * a toast. Otherwise it sends opcode 13321 and stores the inverted checkbox into flagC.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ConvoyPayListener implements ActionListener {
	final ConvoyConfirmListener confirmer;
	
	ConvoyPayListener(ConvoyConfirmListener confirmer) {
		this.confirmer = confirmer;
	}

	@Override
	public void run(Event e) {
		// The comparison is strict, so equal values pass; for example, weight 50 with count 50
		// sends.
		if (DataSyncManager.INSTANCE.getPanel().getWeight() > PlayerState.INSTANCE.getPlayerData().getCount()) {
			GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_11_text));
		} else {
			Packet query = Packet.createWithOpcode((short) 13321);
			GameEngine.getInstance().getSession().send(query);
			FilterFlags.flagC = !NoticeDialog.instance.isChecked();
		}
	}
}

/*
 * Action for the panel's confirmButton; it does nothing unless that button is enabled. When
 * FilterFlags.flagD is set, it shows the shared NoticeDialog with a weight-based message and
 * attaches DetailFlagListener and DetailPayListener. Otherwise it sends opcode 13319 directly.
 * ConvoySelectPanel disables confirmButton whenever selectedIndex is 4, so this path is closed
 * then.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ConvoyDetailListener implements Action {
	final ConvoySelectPanel panel;
	
	ConvoyDetailListener(ConvoySelectPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event e) {
		if (panel.confirmButton.getEnabled()) {
			if (FilterFlags.flagD) {
				StringBuffer buf = new StringBuffer();
				buf.append("")
					.append(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_9_text))
					.append("")
						.append(DataSyncManager.INSTANCE.getPanel().getWeight())
						.append("")
						.append(GameEngine.getInstance().getString2(R.string.wxol_campfight_22_text))
						.append("")
					.append(PlayerState.INSTANCE.getPlayerData().getCount())
					.append("")
						.append(GameEngine.getInstance().getString2(R.string.wxol_campfight_23_text));
				NoticeDialog.instance.setMessage(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_10_text), buf.toString());
				// The dialog is shared, so callbacks from its previous use are removed before
				// these two are added.
				NoticeDialog.instance.clearCallbacks();
				NoticeDialog.instance.addCallback(new DetailFlagListener(this));
				NoticeDialog.instance.addCallback(new DetailPayListener(this));
				NoticeDialog.instance.show(true);
			} else {
				Packet query = Packet.createWithOpcode((short) 13319);
				GameEngine.getInstance().getSession().send(query);
			}
		}
		e.markDone();
	}
}

/*
 * Action for the panel's join button; it does nothing unless joinButton is enabled. When
 * FilterFlags.flagC is set, it fills the shared NoticeDialog with a cost message and attaches
 * ConfirmFlagListener and ConvoyPayListener. Otherwise it sends opcode 13321 directly.
 * ConvoyPayListener sends the same opcode after its funds check, so flagC only decides whether the
 * dialog comes first.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ConvoyConfirmListener implements Action {
	final ConvoySelectPanel panel;
	
	ConvoyConfirmListener(ConvoySelectPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event e) {
		if (panel.joinButton.getEnabled()) {
			if (FilterFlags.flagC) {
				StringBuffer buf = new StringBuffer();
				buf.append("")
					.append(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_9_text))
					.append("")
						.append(DataSyncManager.INSTANCE.getPanel().getPriority())
						.append("")
						.append(GameEngine.getInstance().getString2(R.string.wxol_campfight_22_text))
						.append("")
					.append(PlayerState.INSTANCE.getPlayerData().getCount())
					.append("")
						.append(GameEngine.getInstance().getString2(R.string.wxol_campfight_23_text));
				NoticeDialog.instance.setMessage(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_10_text), buf.toString());
				// Clearing first stops callbacks left on the shared dialog by an earlier use from
				// firing here.
				NoticeDialog.instance.clearCallbacks();
				NoticeDialog.instance.addCallback(new ConfirmFlagListener(this));
				NoticeDialog.instance.addCallback(new ConvoyPayListener(this));
				NoticeDialog.instance.show(true);
			} else {
				Packet query = Packet.createWithOpcode((short) 13321);
				GameEngine.getInstance().getSession().send(query);
			}
		}
		// The event is marked done on every path, including when the button is disabled.
		e.markDone();
	}
}

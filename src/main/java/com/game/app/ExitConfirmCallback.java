/*
 * OK action of the exit dialog. It queues packet 8275 only when a session exists and is connected,
 * then finishes the exit, or it opens the ask dialog, whose OK action opens SdkConfig.spUrl.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.Packet;
import tx.ui.SocketClient;

class ExitConfirmCallback implements Action {

	ExitConfirmCallback() {
	}

	@Override
	public void run(Event event) {
		SocketClient sck = GameEngine.getInstance().getSession();
		if (sck != null && sck.isConnected()) {
			Packet pkt = Packet.createWithOpcode((short) 8275);
			sck.enqueue(pkt);
		}
		// Either string being null or five characters or fewer skips the ask dialog. For example,
		// an spUrl of length 5 exits at once, while lengths of 6 and up on both strings lead to
		// showAskDialog.
		if (SdkConfig.spDialog == null || SdkConfig.spDialog.length() <= 5
				|| SdkConfig.spUrl == null || SdkConfig.spUrl.length() <= 5) {
			if (DialogManager.exitCallback == null) {
				GameEngine.getInstance().exit();
			} else {
				DialogManager.exitCallback.run(null);
			}
		} else {
			DialogManager.showAskDialog();
		}
	}

}

/*
 * OK action of the quit dialog. It runs the same steps as DialogManager.quitGame without
 * confirmation, and stops the session before resetting the engine and calling the quit callback.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.Packet;

class QuitConfirmCallback implements Action {

	QuitConfirmCallback() {
	}

	@Override
	public void run(Event event) {
		Packet pkt = Packet.createWithOpcode((short) 8275);
		GameEngine.getInstance().getSession().enqueue(pkt);
		GameEngine.getInstance().getSession().stop();
		GameEngine.getInstance().reset();
		if (DialogManager.quitCallback != null) {
			DialogManager.quitCallback.run(null);
		}
		// The event may be null, so it is marked done only when one is given.
		if (event != null) {
			event.markDone();
		}
	}

}

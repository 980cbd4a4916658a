/*
 * Handles a server packet by ending the session: it stops the socket, resets the engine, then
 * shows the back-to-login message. The event's packet is not read.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.MessageDialog;

class BackToLoginHandler implements Action {

	BackToLoginHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		GameEngine.getInstance().getSession().stop();
		GameEngine.getInstance().reset();
		MessageDialog.showMessage(GameEngine.getInstance().getString2(
				R.string.wxol_back_login));
	}

}

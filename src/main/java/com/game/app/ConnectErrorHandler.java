/*
 * Shows the cannot-connect text in a plain dialog and hides the effect bar, without stopping the
 * session or resetting the engine.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Dialogs;
import tx.ui.EffectBar;
import tx.ui.Event;

class ConnectErrorHandler implements Action {
	
	ConnectErrorHandler(PacketHandlerRegistry registry) {
	}

	@Override
	public void run(Event event) {
		String str = GameEngine.getInstance().getString2(R.string.wxol_cannot_connect_server);
		Dialogs.show(str);
		EffectBar.hideIfShown();
	}

}

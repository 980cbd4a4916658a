/*
 * On a disconnect, stops the session and resets the engine before showing the disconnect message
 * and hiding the effect bar.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Dialogs;
import tx.ui.EffectBar;
import tx.ui.Event;

class DisconnectHandler implements Action {
	
	DisconnectHandler(PacketHandlerRegistry registry) {
	}

	@Override
	public void run(Event event) {
		GameEngine.getInstance().getSession().stop();
		GameEngine.getInstance().reset();
		String str = GameEngine.getInstance().getString2(R.string.wxol_server_disconnect);
		Dialogs.show(str);
		EffectBar.hideIfShown();
		event.markDone();
	}

}

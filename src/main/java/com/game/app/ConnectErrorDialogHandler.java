/*
 * On the connect error bound to code 0x1000, shows the cannot-connect text in an NPC dialog, hides
 * the effect bar and marks the event done.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.EffectBar;
import tx.ui.Event;
import tx.ui.NpcDialog2;

class ConnectErrorDialogHandler implements Action {
	
	ConnectErrorDialogHandler(PacketHandlerRegistry registry) {
	}

	@Override
	public void run(Event event) {
		String str =GameEngine.getInstance().getString2(R.string.wxol_cannot_connect_server);
		NpcDialog2.showText(str);
		EffectBar.hideIfShown();
		event.markDone();
	}

}

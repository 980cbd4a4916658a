/*
 * Handles the account-login packet by reading its body into the shared PlayerProfile and storing
 * its title and subtitle as username and password in AccountStore.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.EffectBar;
import tx.ui.Event;
import tx.ui.Packet;
import tx.ui.PlayerProfile;
import tx.ui.ReceivedPacket;

class AccountLoginHandler implements Action {
	
	AccountLoginHandler(PacketHandlerRegistry registry) {
	}

	@Override
	public void run(Event event) {
		Packet recv = ((ReceivedPacket) event).packet;
		recv.readBody(PlayerProfile.getInstance());
		String username = PlayerProfile.getInstance().getTitle();
		String password = PlayerProfile.getInstance().getSubtitle();
		AccountStore.INSTANCE.setCredentials(username, password);
		// 0x1002 is also the event id this handler is bound under in PacketHandlerRegistry, so the
		// matching effect-bar entry is removed once the reply arrives.
		EffectBar.removeEffectByValue((short) 0x1002);
		event.markDone();
	}

}

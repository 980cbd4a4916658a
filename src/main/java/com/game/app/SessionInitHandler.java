/*
 * Creates a new BasicInfo as GameState.instance.eventHandler and fills it from the packet.
 * StatusUpdateHandler later merges partial updates into this object. The handler also removes
 * effect 0x312a from the effect bar and calls GuildActsPanel's onFinish when that panel is
 * attached.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.BasicInfo;
import tx.ui.EffectBar;
import tx.ui.Event;
import tx.ui.GameState;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;
import tx.ui.GuildActsPanel;

class SessionInitHandler implements Action {

	SessionInitHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		GameState.instance.eventHandler = new BasicInfo();
		packet.readRecord(GameState.instance.eventHandler);
		EffectBar.removeEffectByValue((short) 0x312a);
		if (GuildActsPanel.instance.isAttached()) {
			GuildActsPanel.instance.onFinish();
		}
		event.markDone();
	}

}

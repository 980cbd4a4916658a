package com.game.app;

import tx.ui.Action;
import tx.ui.BasicInfo;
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
		if (GuildActsPanel.instance.isAttached()) {
			GuildActsPanel.instance.onFinish();
		}
		event.markDone();
	}

}

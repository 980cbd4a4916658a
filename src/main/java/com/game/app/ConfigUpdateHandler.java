/*
 * Decodes a MyPayInfoUpdate into a fresh object and passes it to BagManager.applyStatsUpdate. This
 * changes the existing stats without the reset that ConfigQueryHandler does.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.BagManager;
import tx.ui.Event;
import tx.ui.MyPayInfoUpdate;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class ConfigUpdateHandler implements Action {

	ConfigUpdateHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		MyPayInfoUpdate obj = new MyPayInfoUpdate();
		packet.readRecord(obj);
		BagManager.INSTANCE.applyStatsUpdate(obj);
		event.markDone();
	}

}

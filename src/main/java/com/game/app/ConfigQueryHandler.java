/*
 * Refreshes BagManager's stats object. It resets the object, then reads the packet into it, so
 * values from the previous stats do not carry over.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.BagManager;
import tx.ui.Event;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class ConfigQueryHandler implements Action {

	ConfigQueryHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		BagManager.INSTANCE.resetStats();
		packet.readRecord(BagManager.INSTANCE.getStats());
		event.markDone();
	}

}

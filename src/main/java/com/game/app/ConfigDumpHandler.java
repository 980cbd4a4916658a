/*
 * Refreshes BagManager's equipment list from a packet. The list is reset first, so the record is
 * read into a freshly reset list rather than over the old contents.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.BagManager;
import tx.ui.Event;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class ConfigDumpHandler implements Action {

	ConfigDumpHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		BagManager.INSTANCE.resetEquipItems();
		packet.readRecord(BagManager.INSTANCE.getEquipItems());
		event.markDone();
	}

}

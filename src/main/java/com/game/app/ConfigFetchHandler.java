/*
 * Refreshes BagManager's bag item list. It resets the list, then reads the packet's record
 * straight into it, in the same pattern as the equipment and stats handlers.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.BagManager;
import tx.ui.Event;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class ConfigFetchHandler implements Action {

	ConfigFetchHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		BagManager.INSTANCE.resetBagItems();
		packet.readRecord(BagManager.INSTANCE.getBagItems());
		event.markDone();
	}

}

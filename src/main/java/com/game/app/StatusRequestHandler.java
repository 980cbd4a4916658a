/*
 * Reads a plain Record from the packet and passes it to DataSyncManager.applyPlayerUpdate, whereas
 * InfoRequestHandler passes an ExtendedRecord to setPlayer.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.DataSyncManager;
import tx.ui.Event;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;
import tx.ui.Record;

class StatusRequestHandler implements Action {
	StatusRequestHandler(PacketHandlerRegistry registry) {
	}

	@Override
	public void run(Event event) {
		Packet recv = ((ReceivedPacket) event).packet;
		Record record = new Record();
		recv.readBody(record);
		DataSyncManager.INSTANCE.applyPlayerUpdate(record);
		event.markDone();
	}

}

/*
 * Reads an ExtendedRecord from the packet, installs it as the player in DataSyncManager and
 * refreshes the arena panel countdown.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.ArenaPanel;
import tx.ui.DataSyncManager;
import tx.ui.Event;
import tx.ui.ExtendedRecord;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class InfoRequestHandler implements Action {
	
	InfoRequestHandler(PacketHandlerRegistry registry) {
	}

	@Override
	public void run(Event event) {
		Packet recv = ((ReceivedPacket) event).packet;
		ExtendedRecord record = new ExtendedRecord();
		recv.readBody(record);
		DataSyncManager.INSTANCE.setPlayer(record);
		ArenaPanel.instance.updateCountdown();
		event.markDone();
	}

}

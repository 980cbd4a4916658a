/*
 * Reads an entity record from a received packet, hands it to the shared boss view, then marks the
 * event done.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.BossView;
import tx.ui.EntityRecord;
import tx.ui.Event;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class TaskHandler implements Action {

	TaskHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		// An event that is not a ReceivedPacket makes this cast throw.
		Packet packet = ((ReceivedPacket) event).packet;
		EntityRecord obj = new EntityRecord();
		packet.readRecord(obj);
		BossView.instance.setBossData(obj);
		event.markDone();
	}

}

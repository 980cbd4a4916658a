/*
 * Decodes a name-byte record from the received packet and shows it to the player as a choice in an
 * NPC dialog.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.NameByteRecord;
import tx.ui.NpcDialog2;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class ItemUseHandler implements Action {

	ItemUseHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		NameByteRecord obj = new NameByteRecord();
		packet.readRecord(obj);
		NpcDialog2.showChoice(obj);
		event.markDone();
	}

}

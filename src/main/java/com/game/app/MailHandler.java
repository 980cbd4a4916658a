/*
 * Reads an entry list from the packet and gives it to EntryRegistry.replaceEntries.
 * RoleCreateHandler applies changes to the same registry.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.EntryList;
import tx.ui.EntryRegistry;
import tx.ui.Event;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class MailHandler implements Action {

	MailHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		EntryList obj = new EntryList();
		packet.readRecord(obj);
		EntryRegistry.INSTANCE.replaceEntries(obj);
		event.markDone();
	}

}

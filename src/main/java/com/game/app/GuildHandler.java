/*
 * Reads a string array record from the received packet and builds an NPC dialog from it, passing
 * null as the second argument. It then cancels any toast that is showing.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.NpcDialog2;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;
import tx.ui.StringArrayRecord;

class GuildHandler implements Action {

	GuildHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		StringArrayRecord obj = new StringArrayRecord();
		packet.readRecord(obj);
		NpcDialog2.createFromData(obj, null);
		GameEngine.cancelToast();
		event.markDone();
	}

}

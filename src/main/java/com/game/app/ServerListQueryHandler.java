/*
 * Reads the packet straight into PlayerState's existing inventory object, without the reset the
 * BagManager handlers do first.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.Packet;
import tx.ui.PlayerState;
import tx.ui.ReceivedPacket;

class ServerListQueryHandler implements Action {

	ServerListQueryHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		packet.readRecord(PlayerState.INSTANCE.getInventory());
		event.markDone();
	}

}

/*
 * Decodes a SubRecordList into a fresh object and passes it to PlayerState.applyItemRewards, which
 * applies it to the player's state.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.Packet;
import tx.ui.PlayerState;
import tx.ui.ReceivedPacket;
import tx.ui.SubRecordList;

class ServerSelectHandler implements Action {

	ServerSelectHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		SubRecordList obj = new SubRecordList();
		packet.readRecord(obj);
		PlayerState.INSTANCE.applyItemRewards(obj);
		event.markDone();
	}

}

/*
 * Merges a partial ConfigData update into ConfigData.instance, copying only the fields the record
 * marks as present. Lock and pinned changes also refresh MissionPanel3 rewards 36 and 102 when the
 * panel is attached.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.ConfigData;
import tx.ui.Event;
import tx.ui.MissionPanel3;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;
import tx.ui.SocketClient;

class ProfileUpdateHandler implements Action {

	ProfileUpdateHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		// With no base instance from PlayerDataHandler2 there is nothing to merge into. The packet
		// is left unread and packet 8314 is queued instead.
		if (ConfigData.instance == null) {
			Packet pkt = Packet.createWithOpcode((short) 8314);
			SocketClient sck = GameEngine.getInstance().getSession();
			sck.enqueue(pkt);
		} else {
			Packet packet = ((ReceivedPacket) event).packet;
			// The update is decoded into a separate object so that absent fields keep their stored
			// values. For example, a record carrying only flags changes the flags and nothing
			// else.
			ConfigData obj = new ConfigData();
			packet.readRecord(obj);
			if (obj.hasLocked()) {
				ConfigData.instance.setLocked(obj.isLocked());
				if (MissionPanel3.instance.isAttached()) {
					MissionPanel3.instance
							.refreshReward((short) 36);
				}
			}
			if (obj.hasFlags()) {
				ConfigData.instance.setFlags(obj.getFlags());
			}
			if (obj.hasCodes()) {
				ConfigData.instance.setCodes(obj.getCodes());
			}
			if (obj.hasPinned()) {
				ConfigData.instance.setPinned(obj.isPinned());
				if (MissionPanel3.instance.isAttached()) {
					MissionPanel3.instance.refreshReward(
							(short) 102);
				}
			}
		}
		event.markDone();
	}

}

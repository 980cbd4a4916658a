/*
 * Replaces ConfigData.instance with a fresh object read from the packet, then calls
 * MissionPanel3's onFinish when that panel is attached. ProfileUpdateHandler needs this instance
 * before it can merge updates.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.ConfigData;
import tx.ui.Event;
import tx.ui.MissionPanel3;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class PlayerDataHandler2 implements Action {

	PlayerDataHandler2(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		ConfigData.instance = new ConfigData();
		packet.readRecord(ConfigData.instance);
		if (MissionPanel3.instance.isAttached()) {
			MissionPanel3.instance.onFinish();
		}
	}

}

/*
 * Decodes a PayRewardGroup from the received packet into a fresh object and passes it to
 * BagManager.applyItemUpdate. Unlike the dump and fetch handlers, it resets no BagManager list
 * first.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.BagManager;
import tx.ui.Event;
import tx.ui.PayRewardGroup;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class ConfigApplyHandler implements Action {

	ConfigApplyHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		PayRewardGroup obj = new PayRewardGroup();
		packet.readRecord(obj);
		BagManager.INSTANCE.applyItemUpdate(obj);
		event.markDone();
	}

}

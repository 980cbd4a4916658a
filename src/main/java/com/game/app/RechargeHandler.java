/*
 * Reads a Dimensions record from the packet, stores it on PlayerState and refreshes the status
 * panel so it shows the new values.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Dimensions;
import tx.ui.Event;
import tx.ui.Packet;
import tx.ui.PanelManager;
import tx.ui.PlayerState;
import tx.ui.ReceivedPacket;

class RechargeHandler implements Action {

	RechargeHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		Dimensions obj = new Dimensions();
		packet.readRecord(obj);
		// The record's width is stored as the hero id and its height as the map id.
		PlayerState.INSTANCE.setHeroId(obj.getWidth());
		PlayerState.INSTANCE.setMapId(obj.getHeight());
		PanelManager.instance.getStatusPanel().refresh();
		event.markDone();
	}

}

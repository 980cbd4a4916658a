/*
 * Merges a partial DetailInfo update into GameState.instance.eventHandler, copying each field only
 * when the record marks it as present. Once the merge is done, GuildActsPanel's onFinish is called
 * when that panel is attached.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.DetailInfo;
import tx.ui.Event;
import tx.ui.GameState;
import tx.ui.GuildActsPanel;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;
import tx.ui.SocketClient;

class StatusUpdateHandler implements Action {

	StatusUpdateHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		// The base object comes from SessionInitHandler. Without it the packet is left unread and
		// packet 12585 is queued instead.
		if (GameState.instance.eventHandler == null) {
			Packet pkt = Packet.createWithOpcode((short) 12585);
			SocketClient sck = GameEngine.getInstance().getSession();
			sck.enqueue(pkt);
		} else {
			Packet packet = ((ReceivedPacket) event).packet;
			// The update is decoded into its own object so that absent fields keep their stored
			// values. For example, a record with only a level changes the level alone.
			DetailInfo obj = new DetailInfo();
			packet.readRecord(obj);
			if (obj.hasKind()) {
				GameState.instance.eventHandler.setKind(obj.getKind());
			}
			if (obj.hasEnabled()) {
				GameState.instance.eventHandler.setEnabled(obj
						.isEnabled());
			}
			if (obj.hasLevel()) {
				GameState.instance.eventHandler.setLevel(obj
						.getLevel());
			}
			if (obj.hasSlot()) {
				GameState.instance.eventHandler.setSlot(obj.getSlot());
			}
			if (obj.hasPriority()) {
				GameState.instance.eventHandler.setPriority(obj
						.getPriority());
			}
			if (obj.hasCode()) {
				GameState.instance.eventHandler.setCode(obj.getCode());
			}
			if (obj.hasTitle()) {
				GameState.instance.eventHandler.setTitle(obj.getTitle());
			}
			if (obj.hasLabel()) {
				GameState.instance.eventHandler.setLabel(obj.getLabel());
			}
			if (GuildActsPanel.instance.isAttached()) {
				GuildActsPanel.instance.onFinish();
			}
		}
		event.markDone();
	}

}

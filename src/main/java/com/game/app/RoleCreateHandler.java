/*
 * Decodes a DetailList and applies it to EntryRegistry as changes, whereas MailHandler replaces
 * the entries outright. The friend list is redrawn only when its panel is attached.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.DetailList;
import tx.ui.EntryRegistry;
import tx.ui.Event;
import tx.ui.FriendListPanel;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class RoleCreateHandler implements Action {

	RoleCreateHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		DetailList obj = new DetailList();
		packet.readRecord(obj);
		EntryRegistry.INSTANCE.applyEntryChanges(obj);
		if (FriendListPanel.instance.isAttached()) {
			FriendListPanel.instance.refreshList();
		}
		event.markDone();
	}

}

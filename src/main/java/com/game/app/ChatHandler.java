/*
 * Reads a name-value record from the received packet and shows it in an NPC dialog. It then uses
 * the record's value to dispatch a BadgeRef to the stage and to remove the matching effect from
 * the effect bar, and cancels any toast.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.BadgeRef;
import tx.ui.EffectBar;
import tx.ui.Event;
import tx.ui.NameValueRecord;
import tx.ui.NpcDialog2;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;
import tx.ui.Stage;

class ChatHandler implements Action {

	ChatHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		NameValueRecord obj = new NameValueRecord();
		packet.readRecord(obj);
		NpcDialog2.showMessage(obj);
		BadgeRef badgeRef = new BadgeRef(obj.getValue());
		Stage.getInstance().dispatchTouch(badgeRef);
		event.markDone();
		EffectBar.removeEffect(obj.getValue());
		GameEngine.cancelToast();
		event.markDone();
	}

}

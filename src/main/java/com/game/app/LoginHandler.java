/*
 * Replaces ItemData3.instance with the record read from the packet. When the battle HUD is
 * attached and visible, and the game scene can play, the notice panel is filled, refreshed and
 * attached at once. When the HUD is not showing, reopenPending is set instead. When the HUD shows
 * but the scene cannot play, the notice is neither shown nor marked pending.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.BattleHud;
import tx.ui.Event;
import tx.ui.GameScene;
import tx.ui.ItemData3;
import tx.ui.NoticeDialogPanel;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class LoginHandler implements Action {

	LoginHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		ItemData3.instance = new ItemData3();
		packet.readRecord(ItemData3.instance);
		if (BattleHud.instance.isAttached() && BattleHud.instance.isVisible()) {
			if (GameScene.INSTANCE.canPlay()) {
				NoticeDialogPanel.instance.setNotice(ItemData3.instance, null);
				NoticeDialogPanel.instance.refreshView();
				NoticeDialogPanel.instance.attach();
			}
		} else {
			NoticeDialogPanel.reopenPending = true;
		}
		event.markDone();
	}

}

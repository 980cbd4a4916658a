/*
 * Decodes a PayRewardConfigEntryList and applies it as task updates to TaskManager. The
 * MissionPanel tabs are refreshed only when the panel is attached, so a detached panel is left as
 * it is.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.PayRewardConfigEntryList;
import tx.ui.MissionPanel;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;
import tx.ui.TaskManager;

class ModuleUpdateHandler implements Action {

	ModuleUpdateHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		PayRewardConfigEntryList obj = new PayRewardConfigEntryList();
		packet.readRecord(obj);
		TaskManager.INSTANCE.applyTaskUpdates(obj);
		if (MissionPanel.INSTANCE.isAttached()) {
			MissionPanel.INSTANCE.updateTabs();
		}
		event.markDone();
	}

}

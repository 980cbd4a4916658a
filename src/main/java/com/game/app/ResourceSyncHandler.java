/*
 * Reads a StyleRecord from the received packet and passes it to LoadingScreen.startLoad, which
 * starts the load it describes.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.StyleRecord;
import tx.ui.LoadingScreen;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class ResourceSyncHandler implements Action {

	ResourceSyncHandler(PacketHandlerRegistry owner) {
	}

	@Override
	public void run(Event event) {
		Packet packetobj = ((ReceivedPacket) event).packet;
		StyleRecord obj = new StyleRecord();
		packetobj.readRecord(obj);
		LoadingScreen.INSTANCE.startLoad(obj);
		event.markDone();
	}

}

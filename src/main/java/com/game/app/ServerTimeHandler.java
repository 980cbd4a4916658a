/*
 * Reads a name/value record and shows the name through ToastMessage, passing the value multiplied
 * by 1000 as the second argument, so 3 becomes 3000.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.NameByteRecord;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;
import tx.ui.ToastMessage;

class ServerTimeHandler implements Action {
	
	ServerTimeHandler(PacketHandlerRegistry registry) {
	}
    //时间提示
	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		NameByteRecord record = new NameByteRecord();
		packet.readBody(record);
		ToastMessage.show(record.getName(), record.getValue() * 1000);
		event.markDone();
	}

}

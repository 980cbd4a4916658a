/*
 * Decodes an item snapshot from a received packet and passes it to the data sync manager as panel
 * data; the event is marked done only after that call returns.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.DataSyncManager;
import tx.ui.Event;
import tx.ui.ItemSnapshot;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class PanelDataHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    PanelDataHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        ItemSnapshot snapshot = new ItemSnapshot();
        packet.readInto(snapshot);
        DataSyncManager.INSTANCE.applyPanelData(snapshot);
        input.markDone();
    }
}

package com.game.app;

import tx.ui.Action;
import tx.ui.DataSyncManager;
import tx.ui.Event;
import tx.ui.Packet;
import tx.ui.ItemRecord3;
import tx.ui.ReceivedPacket;

/**
 * Reads a ItemRecord3 from the received packet, stores it in DataSyncManager, then marks the event
 * done.
 */
class PlayerDataHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    PlayerDataHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        ItemRecord3 item = new ItemRecord3();
        packet.readInto(item);
        DataSyncManager.INSTANCE.setPanel(item);
        input.markDone();
    }
}

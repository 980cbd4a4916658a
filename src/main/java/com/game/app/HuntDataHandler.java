package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.EntryList2;
import tx.ui.HuntPanel;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

/**
 * Sets the full hunt panel data from the packet; the update, retry and sync handlers apply
 * ExtendedRecord2 records instead.
 */
class HuntDataHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    HuntDataHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        EntryList2 list = new EntryList2();
        packet.readInto(list);
        HuntPanel.INSTANCE.setData(list);
        input.markDone();
    }
}

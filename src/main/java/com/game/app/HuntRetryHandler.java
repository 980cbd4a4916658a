package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.HuntPanel;
import tx.ui.ExtendedRecord2;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

/**
 * Same steps as HuntUpdateHandler: reads an ExtendedRecord2 and applies it to the hunt panel.
 */
class HuntRetryHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    HuntRetryHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        ExtendedRecord2 update = new ExtendedRecord2();
        packet.readInto(update);
        HuntPanel.INSTANCE.applyUpdate(update);
        input.markDone();
    }
}

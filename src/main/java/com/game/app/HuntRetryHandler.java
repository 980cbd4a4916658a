package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.HuntPanel;
import tx.ui.HuntUpdate;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

/**
 * Same steps as HuntUpdateHandler: reads a HuntUpdate and applies it to the hunt panel.
 */
class HuntRetryHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    HuntRetryHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        HuntUpdate update = new HuntUpdate();
        packet.readInto(update);
        HuntPanel.INSTANCE.applyUpdate(update);
        input.markDone();
    }
}

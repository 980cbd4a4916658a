package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.HuntPanel;
import tx.ui.ExtendedRecord2;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

/**
 * Applies an ExtendedRecord2 to the hunt panel; HuntRetryHandler and HuntSyncHandler run exactly the
 * same steps.
 */
class HuntUpdateHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    HuntUpdateHandler(PacketHandlerRegistry dispatcher) {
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

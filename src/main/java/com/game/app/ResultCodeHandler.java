/*
 * Reads one short result code from a received packet and either turns on fate swapping or forwards
 * the code to the stage as an item-reference touch.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.FateSwapHandler;
import tx.ui.ItemRef;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;
import tx.ui.ShortRecord;
import tx.ui.Stage;

class ResultCodeHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    ResultCodeHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        ShortRecord record = new ShortRecord();
        packet.readInto(record);
        // Only 8292 and 16411 enable FateSwapHandler; any other value, say 5, becomes new
        // ItemRef(5) dispatched to the stage.
        switch (record.getValue()) {
            case 8292:
            case 16411:
                FateSwapHandler.setEnabled(true);
                break;
            default:
                ItemRef marker = new ItemRef(record.getValue());
                Stage.getInstance().dispatchTouch(marker);
                break;
        }
        input.markDone();
    }
}

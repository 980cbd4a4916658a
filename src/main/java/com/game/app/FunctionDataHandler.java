/*
 * Decodes a received packet straight into the shared GameState's functionData object rather than a
 * new one, with no panel refresh afterward, then marks the event done.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.GameState;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class FunctionDataHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    FunctionDataHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        packet.readInto(GameState.instance.functionData);
        input.markDone();
    }
}

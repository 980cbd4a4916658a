/*
 * Decodes a received packet directly into the shared GameState instance rather than a fresh
 * object, then refreshes both panels and marks the event done.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.GameState;
import tx.ui.PanelManager;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class GameStateHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    GameStateHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        packet.readInto(GameState.instance);
        PanelManager.instance.refreshBoth();
        input.markDone();
    }
}

/*
 * Decodes a short grid of flag settings from a received packet, applies it to the shared game
 * state, then refreshes both panels before marking the event done.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.GameState;
import tx.ui.PanelManager;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;
import tx.ui.ShortGrid;

class FlagSettingsHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    FlagSettingsHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        ShortGrid grid = new ShortGrid();
        packet.readInto(grid);
        GameState.instance.applyFlagSettings(grid);
        PanelManager.instance.refreshBoth();
        input.markDone();
    }
}

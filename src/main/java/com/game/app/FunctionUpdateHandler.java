/*
 * Decodes a function-data update, applies it to the shared game state, refreshes both panels, then
 * dispatches an icon-reference touch to the stage before marking the event done.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.FunctionDataUpdate;
import tx.ui.GameState;
import tx.ui.IconRef;
import tx.ui.Packet;
import tx.ui.PanelManager;
import tx.ui.ReceivedPacket;
import tx.ui.Stage;

class FunctionUpdateHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    FunctionUpdateHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        FunctionDataUpdate update = new FunctionDataUpdate();
        packet.readInto(update);
        GameState.instance.applyUpdate(update);
        PanelManager.instance.refreshBoth();
        // The id 8200 is fixed, so every update sends the same marker.
        IconRef marker = new IconRef((short) 8200);
        Stage.getInstance().dispatchTouch(marker);
        input.markDone();
    }
}

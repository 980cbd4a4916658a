/*
 * Decodes an entity definition from a received packet, applies it as a player update, then
 * dispatches an icon-reference touch with the fixed id 8191 to the stage before marking the event
 * done.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.EntityDef;
import tx.ui.Event;
import tx.ui.IconRef;
import tx.ui.Packet;
import tx.ui.PlayerState;
import tx.ui.ReceivedPacket;
import tx.ui.Stage;

class PlayerUpdateHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    PlayerUpdateHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        EntityDef entity = new EntityDef();
        packet.readInto(entity);
        PlayerState.INSTANCE.applyPlayerUpdate(entity);
        Stage.getInstance().dispatchTouch(new IconRef((short) 8191));
        input.markDone();
    }
}

/*
 * Decodes a frame from a received packet, sets it as the sit panel's seat, passes its width as the
 * grow progress, and turns on battle auto mode only when the world state is 0, before marking the
 * event done.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.BattleHud;
import tx.ui.Event;
import tx.ui.Frame;
import tx.ui.GameWorld;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;
import tx.ui.SitPanel;

class SitSeatHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    SitSeatHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        Frame frame = new Frame();
        packet.readInto(frame);
        SitPanel.instance.setSeat(frame);
        SitPanel.instance.setGrowProgress(frame.getWidth());
        if (GameWorld.getInstance().getState() == 0) {
            BattleHud.instance.setAutoMode(true);
        }
        input.markDone();
    }
}

/*
 * Decodes an array bundle from a received packet and passes it to ShopWindow.addItem; the shop
 * handlers decode the same type and differ only in the ShopWindow method called.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.ArrayBundle;
import tx.ui.Event;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;
import tx.ui.ShopWindow;

class ShopItemAddHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    ShopItemAddHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        ArrayBundle bundle = new ArrayBundle();
        packet.readInto(bundle);
        ShopWindow.instance.addItem(bundle);
        input.markDone();
    }
}

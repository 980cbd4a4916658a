/*
 * Decodes an array bundle from a received packet and hands it to the shop window as its shop data;
 * the shop handlers decode the same type and differ only in the ShopWindow method called.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.ArrayBundle;
import tx.ui.Event;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;
import tx.ui.ShopWindow;

class ShopDataHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    ShopDataHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        ArrayBundle bundle = new ArrayBundle();
        packet.readInto(bundle);
        ShopWindow.instance.setShopData(bundle);
        input.markDone();
    }
}

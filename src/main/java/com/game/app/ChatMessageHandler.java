/*
 * Decodes one chat record from a received packet and hands the same record object to both the chat
 * bar and the chat panel before marking the event done.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.ChatBar;
import tx.ui.ChatPanel;
import tx.ui.Event;
import tx.ui.MetadataRecord;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class ChatMessageHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    ChatMessageHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        MetadataRecord chatMsg = new MetadataRecord();
        packet.readInto(chatMsg);
        ChatBar.INSTANCE.addMessage(chatMsg);
        ChatPanel.INSTANCE.addMessage(chatMsg);
        input.markDone();
    }
}

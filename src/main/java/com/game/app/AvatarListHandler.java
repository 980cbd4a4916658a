/*
 * Turns a received avatar-list packet into notice panel entries and may open that panel, marking
 * the event done last.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.AvatarList;
import tx.ui.BattleHud;
import tx.ui.Event;
import tx.ui.GameWorld;
import tx.ui.NoticePanel;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;

class AvatarListHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    AvatarListHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        AvatarList list = new AvatarList();
        packet.readInto(list);
        int i = 0;
        while (i < list.getAvatars().length) {
            NoticePanel.getInstance().addItem(list.getAvatars()[i]);
            i++;
        }
        // The panel opens only when the battle HUD is visible, world state is 0 and map mode is 0;
        // an empty list still reaches this check.
        if (BattleHud.instance.isVisible() && GameWorld.getInstance().getState() == 0 && GameWorld.currentMap.getMode() == 0) {
            NoticePanel.getInstance().show(true);
        }
        input.markDone();
    }
}

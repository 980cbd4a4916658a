/*
 * Loads a received reward list into the reward dialog and, when the battle HUD is visible with
 * world state 0 and map mode 0, clears the stage layers and shows the dialog.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.BattleHud;
import tx.ui.Event;
import tx.ui.GameWorld;
import tx.ui.ListRecord;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;
import tx.ui.RewardDialog2;
import tx.ui.Stage;

class RewardListHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    RewardListHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        ListRecord messages = new ListRecord();
        packet.readInto(messages);
        RewardDialog2.instance.setData(messages);
        // pageActive is set whether or not the dialog is shown below.
        RewardDialog2.pageActive = true;
        if (BattleHud.instance.isVisible() && GameWorld.getInstance().getState() == 0 && GameWorld.currentMap.getMode() == 0) {
            // The mid layer is emptied and the low layer cut down to the world's pending objects
            // before the dialog appears.
            Stage.getInstance().getMidLayer().clear();
            Stage.getInstance().getLowLayer().keepOnly(GameWorld.getInstance().pendingObjects);
            RewardDialog2.instance.setShown(true);
        }
        input.markDone();
    }
}

package com.game.app;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.Packet;
import tx.ui.ReceivedPacket;
import tx.ui.PayRewardConfigList;
import tx.ui.TaskManager;

/**
 * Replaces TaskManager's task list with the PayRewardConfigList read from the packet, then marks the
 * event done.
 */
class TaskListHandler implements Action {
    final PacketHandlerRegistry dispatcher;

    TaskListHandler(PacketHandlerRegistry dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Event input) {
        Packet packet = ((ReceivedPacket) input).packet;
        PayRewardConfigList tasks = new PayRewardConfigList();
        packet.readInto(tasks);
        TaskManager.INSTANCE.setTasks(tasks);
        input.markDone();
    }
}

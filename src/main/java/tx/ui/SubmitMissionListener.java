/*
 * Action that submits one mission to the session as a packet, then hides MissionPanel2. The
 * mission's subKind chooses the opcode, and the event is marked done in every case.
 */
package tx.ui;

import com.game.app.GameEngine;

public class SubmitMissionListener implements Action {

    private PayRewardConfig mission;

    public SubmitMissionListener(PayRewardConfig task) {
        mission = task;
    }

    @Override
    public void run(Event event) {
        if (mission != null) {
            // Only subKinds 0 and 2 send anything, each with its own opcode; any other subKind, or
            // a null mission, only consumes the event.
            switch (mission.getSubKind()) {
                case 0:
                    Packet packet = Packet.createWithOpcode((short) 8246);
                    // Flags are cleared before adding 1 so the written mission carries just that
                    // flag and no earlier ones; this changes the mission object itself.
                    mission.clearFlags();
                    mission.addFlags(1);
                    packet.writeBody(mission);
                    GameEngine.getInstance().getSession().sendPacket(packet);
                    MissionPanel2.instance.hide();
                    break;
                case 2:
                    packet = Packet.createWithOpcode((short) 8247);
                    mission.clearFlags();
                    mission.addFlags(1);
                    packet.writeBody(mission);
                    GameEngine.getInstance().getSession().sendPacket(packet);
                    MissionPanel2.instance.hide();
                    break;
            }
        }
        event.markDone();
    }
}

/*
 * Sends a bodiless opcode 16645 packet through the engine session when run, then marks the event
 * done.
 */
package tx.ui;

import com.game.app.GameEngine;

class ClaimListener implements Action {
    final ConvoyDialog host;

    ClaimListener(ConvoyDialog d) {
        host = d;
    }

    @Override
    public void run(Event e) {
        Packet packet = Packet
                .createWithOpcode((short) 16645);
        GameEngine.getInstance().getSession().
                send(packet);
        e.markDone();
    }
}

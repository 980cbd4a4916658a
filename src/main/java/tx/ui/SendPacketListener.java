/*
 * Sends a packet with opcode 0x2068 through the game session, without writing a body, then marks
 * the event handled.
 */
package tx.ui;

import com.game.app.GameEngine;

class SendPacketListener implements Action {
    final ArenaPanel owner;

    SendPacketListener(ArenaPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event e) {
        Packet p = Packet.createWithOpcode((short) 0x2068);
        GameEngine.getInstance().getSession().send(p);

        e.markDone();
    }
}

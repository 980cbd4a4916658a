/*
 * Sends a bare opcode-14598 packet, then registers an effect that pairs it with 14595, the event
 * FieldPane binds to its refresh handler.
 */
package tx.ui;

import com.game.app.GameEngine;

class CloseHandler implements Action {
    final GrowPane owner;

    CloseHandler(GrowPane growPane) {
        this.owner = growPane;
    }

    @Override
    public void run(Event evt) {
        GameEngine.getInstance().getSession().send(Packet.createWithOpcode((short)14598));
        EffectBar.addEffect((short)14598, (short)14595);
    }
}

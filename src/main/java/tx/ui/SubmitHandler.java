/*
 * Sends a bare opcode-14604 packet and registers an effect that pairs it with 14595, the refresh
 * event FieldPane listens for.
 */
package tx.ui;

import com.game.app.GameEngine;

class SubmitHandler implements Action {
    final GrowPane owner;

    SubmitHandler(GrowPane growPane) {
        super();
        this.owner = growPane;
    }

    @Override
    public void run(Event evt) {
        GameEngine.getInstance().getSession().send(Packet.createWithOpcode((short)14604));
        EffectBar.addEffect((short)14604, (short)14595);
    }
}

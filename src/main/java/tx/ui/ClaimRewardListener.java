/*
 * Claims a slot's reward. When the slot is non-null with a positive level, it shows an effect,
 * sends the slot cleared and flagged 0x10 under opcode 0x2065, and resets RewardDialog3.isShown.
 * The event is marked done either way.
 */
package tx.ui;

import com.game.app.GameEngine;

public class ClaimRewardListener implements Action {
    private SaveSlot target;

    public ClaimRewardListener(SaveSlot rw) {
        target = rw;
    }

    @Override
    public void run(Event e) {
        if(target != null) {
            if(target.getLevel() > 0) {
                EffectBar.addEffect((short)0x2065, (short)0x6002);
                Packet p = Packet.createWithOpcode((short)0x2065);
                target.clear();
                target.addFlags(0x10);
                p.writeBody(target);
                GameEngine.getInstance().getSession().send(p);
                RewardDialog3.isShown = false;
            }
        }
        e.markDone();
    }
}

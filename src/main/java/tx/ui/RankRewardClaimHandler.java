/*
 * Claim action for the rank reward panel. It registers the request and reply opcodes with
 * EffectBar, then sends an empty-body packet with opcode 17428.
 */
package tx.ui;

import com.game.app.GameEngine;

class RankRewardClaimHandler implements Action {
    final RankRewardPanel owner;
    
    RankRewardClaimHandler(RankRewardPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void run(Event event) {
        EffectBar.addEffect((short)17428, (short)17429);
        Packet packet = Packet.createWithOpcode((short)17428);
        GameEngine.getInstance().getSession().send(packet);
    }
}

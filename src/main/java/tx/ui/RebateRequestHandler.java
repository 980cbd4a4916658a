/*
 * Passes 17152 and 17153 to EffectBar.addEffect, then sends an empty 17152 request.
 * RebateResultHandler's 17153 case rebuilds the rebate list from the reply.
 */
package tx.ui;

import com.game.app.GameEngine;

class RebateRequestHandler implements Action {
    RebateRequestHandler(RewardCenter owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event evt) {
        EffectBar.addEffect((short) 17152, (short) 17153);
        Packet sub = Packet.createWithOpcode((short) 17152);
        GameEngine.getInstance().getSession().send(sub);
    }

    final RewardCenter owner;
}

/*
 * Passes 16904 and 16905 to EffectBar.addEffect, then sends an empty 16904 request.
 * RewardPacketHandler's 16905 case shows InviteRewardPanel.
 */
package tx.ui;

import com.game.app.GameEngine;

class ClaimRequestHandler implements Action {
    ClaimRequestHandler(RewardCenter.InviteCell owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event evt) {
        EffectBar.addEffect((short) 16904, (short) 16905);
        Packet pkt = Packet.createWithOpcode((short) 16904);
        GameEngine.getInstance().getSession().send(pkt);
    }

    final RewardCenter.InviteCell owner;
}

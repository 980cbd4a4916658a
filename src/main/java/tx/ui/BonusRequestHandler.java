/*
 * Passes 16902 and 16903 to EffectBar.addEffect, then sends an empty 16902 request.
 * RewardPacketHandler's 16903 case shows InviteThanksPanel.
 */
package tx.ui;

import com.game.app.GameEngine;

class BonusRequestHandler implements Action {
    BonusRequestHandler(RewardCenter.InviteCell owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event evt) {
        EffectBar.addEffect((short) 16902, (short) 16903);
        Packet pkt = Packet.createWithOpcode((short) 16902);
        GameEngine.getInstance().getSession().send(pkt);
    }

    final RewardCenter.InviteCell owner;
}

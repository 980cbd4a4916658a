/*
 * While the invite button is enabled, passes 16898 and 16899 to EffectBar.addEffect and sends an
 * empty 16898 request. RewardPacketHandler's 16899 case fills the name label from the reply.
 */
package tx.ui;

import com.game.app.GameEngine;

class SignRequestHandler implements Action {
    SignRequestHandler(RewardCenter.InviteCell owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event event) {
        if (owner.inviteButton.getEnabled()) {
            EffectBar.addEffect((short) 16898, (short) 16899);
            Packet request = Packet.createWithOpcode((short) 16898);
            GameEngine.getInstance().getSession().send(request);
        }
    }

    final RewardCenter.InviteCell owner;
}

/*
 * While the confirm button is enabled, sends opcode 16900 with a Document that carries the code
 * input's text as its title plus flag 2, after passing 16900 and 16901 to EffectBar.addEffect.
 * RewardPacketHandler's 16901 case then sets the button and the input from the reply.
 */
package tx.ui;

import com.game.app.GameEngine;

class ReceiveRequestHandler implements Action {
    ReceiveRequestHandler(RewardCenter.InviteCell owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event evt) {
        if (owner.sureButton.getEnabled()) {
            EffectBar.addEffect((short) 16900, (short) 16901);
            Packet request = Packet.createWithOpcode((short) 16900);
            Document msg = new Document();
            msg.setTitle(owner.codeInput.getText());
            msg.addFlags(2);
            request.writeBody(msg);
            GameEngine.getInstance().getSession().send(request);
        }
    }

    final RewardCenter.InviteCell owner;
}

/*
 * Sends opcode 8300 with a TaggedRecord whose mode is the row's id and which carries flag 4. The
 * id is the row's list index, set by CardRewardDialog.onFinish; a row that was never filled sends
 * 0.
 */
package tx.ui;

import com.game.app.GameEngine;

class RewardClaimHandler implements Action {
    RewardClaimHandler(CardRewardDialog.RewardEntry entry) {
        this.entry = entry;
    }

    @Override
    public void run(Event evt) {
        TaggedRecord reward = new TaggedRecord();
        reward.setMode(entry.id);
        reward.addFlags(4);
        Packet pkt = Packet.createWithOpcode((short) 8300);
        pkt.writeBody(reward);
        GameEngine.getInstance().getSession().send(pkt);
    }

    final CardRewardDialog.RewardEntry entry;
}

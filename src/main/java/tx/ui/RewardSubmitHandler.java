/*
 * Action that sends opcode 0x3103 with an ItemData4 holding the wrapped rank, narrowed to short,
 * and flag 1, whatever the kind. It then marks the event done.
 */
package tx.ui;

import com.game.app.GameEngine;

class RewardSubmitHandler implements Action {

    final RewardRequest reward;
    
    RewardSubmitHandler(RewardRequest reward) {
        this.reward = reward;
    }

    @Override
    public void run(Event event) {
        Packet request = Packet.createWithOpcode((short)0x3103);
        ItemData4 item = new ItemData4();

        item.setRank((short)this.reward.rank);
        item.addFlags(1);

        request.writeBody(item);

        GameEngine.getInstance().getSession().send(request);

        event.markDone();
    }
}

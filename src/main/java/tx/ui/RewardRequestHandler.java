/*
 * Action that sends one reward request for the wrapped RewardRequest. Kind 1 sends opcode 0x3106
 * and kind 2 sends 0x3107, each with an ItemData4 body carrying the rank and flag 1.
 */
package tx.ui;

import com.game.app.GameEngine;

class RewardRequestHandler implements Action {

    final RewardRequest reward;
    
    RewardRequestHandler(RewardRequest reward) {
        this.reward = reward;
    }

    @Override
    public void run(Event event) {
        // Any other kind sends nothing, but the event is still marked done below.
        switch (this.reward.kind) {
            case 1:
                Packet request = Packet.createWithOpcode((short)0x3106);
                ItemData4 item = new ItemData4();
                
                // The rank is narrowed to short; a value above 32767 wraps, for example 40000
                // becomes -25536.
                item.setRank((short)this.reward.rank);
                item.addFlags(1);
                
                request.writeBody(item);
                
                GameEngine.getInstance().getSession().send(request);
                break;
            case 2: 
                request = Packet.createWithOpcode((short)0x3107);
                item = new ItemData4();
                
                item.setRank((short)this.reward.rank);
                item.addFlags(1);
                
                request.writeBody(item);
                
                GameEngine.getInstance().getSession().send(request);
                break;
        }
        event.markDone();
    }
}

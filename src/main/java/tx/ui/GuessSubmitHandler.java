/*
 * Submit action for the guess panel. It gives the panel's stored name to BattleDialog, then sends
 * opcode 17423 with the panel's slot as mode and flag 1 set.
 */
package tx.ui;

import com.game.app.GameEngine;

class GuessSubmitHandler implements Action {
    final GuessPanel owner;
    
    GuessSubmitHandler(final GuessPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void run(Event event) {
        BattleDialog.instance.setDetail(owner.name);
        Packet packet = Packet.createWithOpcode((short)17423);
        TreeNode body = new TreeNode();
        body.setMode(owner.slot);
        body.addFlags(1);
        packet.writeBody(body);
        GameEngine.getInstance().getSession().send(packet);
    }
}

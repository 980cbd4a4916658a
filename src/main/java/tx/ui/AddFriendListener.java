/*
 * Asks the server to add the options dialog's target as a friend, then closes the dialog.
 */
package tx.ui;

import com.game.app.GameEngine;

class AddFriendListener implements Action {
    final PlayerOptionsDialog dialog;

    AddFriendListener(PlayerOptionsDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void run(Event e) {
        Packet p = Packet.createWithOpcode((short)0x2044);
        ItemData2 temp = new ItemData2();
        // The target's sequence goes in the price field of the body, with flag 1 set.
        temp.setPrice(dialog.target.getSequence());
        temp.addFlags(1);
        p.writeBody(temp);
        GameEngine.getInstance().getSession().send(p);
        e.markDone();
        dialog.detach2();
    }
}

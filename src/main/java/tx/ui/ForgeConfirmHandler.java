/*
 * Runs when a row of ForgeDialog2 is tapped. It looks up the player record at the grid's selected
 * index plus one, because the dialog omits record 0, so row 0 means records[1]. It sends that
 * record's price as a NodeRecord2 offset with flag 64 under opcode 14614, then closes the tip
 * popup.
 */
package tx.ui;

import com.game.app.GameEngine;

class ForgeConfirmHandler implements Action {
    final ForgeDialog2 owner;

    ForgeConfirmHandler(ForgeDialog2 forgeDialog) {
        super();
        this.owner = forgeDialog;
    }

    @Override
    public void run(Event evt) {
        ItemData2 target = PlayerState.INSTANCE.getPlayerData().getRecords()[owner.cellGrid.getSelectedIndex() + 1];
        Packet pkt = Packet.createWithOpcode((short)14614);
        NodeRecord2 sd = new NodeRecord2();
        sd.setOffset(target.getPrice());
        sd.addFlags(64);
        pkt.writeRecord(sd);
        GameEngine.getInstance().getSession().send(pkt);
        EffectBar.addEffect((short)14614, (short)14595);
        TipPopup.getInstance().detach2();
        evt.markDone();
    }
}

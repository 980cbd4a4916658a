/*
 * Runs when the open-plot confirmation in FieldPane is accepted. It sends opcode 14596 with a
 * KeyRecord holding the plot's mode and flag 1, the same payload shape as FieldPane's other plot
 * requests.
 */
package tx.ui;

import com.game.app.GameEngine;

class OpenFieldHandler implements Action {
    final FieldPane owner;
    private final byte mode;

    OpenFieldHandler(FieldPane fieldPane, byte b) {
        super();
        this.owner = fieldPane;
        this.mode = b;
    }

    @Override
    public void run(Event evt) {
        Packet pkt = Packet.createWithOpcode((short)14596);
        KeyRecord sk = new KeyRecord();
        sk.setMode(mode);
        sk.addFlags(1);
        pkt.writeRecord(sk);
        GameEngine.getInstance().getSession().send(pkt);
    }
}

/*
 * Sends a request whose ItemData2 body carries the stored id as its price with flag 1: mode 0 uses
 * opcode 12556, mode 1 uses 12559 and then closes GuildMemberListPanel, and any other mode sends
 * nothing.
 */
package tx.ui;

import com.game.app.GameEngine;

public class ActionDispatchListener implements Action {
	private int targetId;
	private byte mode;

	public ActionDispatchListener(int id, byte m) {
		targetId = id;
		mode = m;
	}

	@Override
	public void run(Event e) {
		switch (mode) {
		default:
			break;
		case 0:
			Packet pkt = Packet.createWithOpcode((short) 12556);
			ItemData2 op = new ItemData2();
			op.setPrice(targetId);
			op.addFlags(1);
			pkt.writeBody(op);
			GameEngine.getInstance().getSession().send(pkt);
			break;

		case 1:
			Packet pkt2 = Packet.createWithOpcode((short) 12559);
			ItemData2 op2 = new ItemData2();
			op2.setPrice(targetId);
			op2.addFlags(1);
			pkt2.writeBody(op2);
			GameEngine.getInstance().getSession().send(pkt2);
			GuildMemberListPanel.INSTANCE.detach2();
			break;
		}
		// A null event is accepted and simply not marked done.
		if (e != null)
			e.markDone();
	}
}

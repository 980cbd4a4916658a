/*
 * Sends the applicant's serial with opcode 12552, then removes that applicant from the
 * GuildReviewPanel that owns the list.
 */
package tx.ui;

import com.game.app.GameEngine;

public class GiftListener implements Action {
	// 玩家
	private Attribute player;
	private GuildReviewPanel handler;

	public GiftListener(Attribute attr, GuildReviewPanel app) {
		player = attr;
		handler = app;
	}

	@Override
	public void run(Event e) {
		Packet pkt = Packet.createWithOpcode((short) 12552);
		ItemData2 op = new ItemData2();
		op.setPrice(player.getSerial());
		op.addFlags(1);
		pkt.writeBody(op);
		GameEngine.getInstance().getSession().send(pkt);
		handler.removeApplicant(player);
		e.markDone();
	}
}

/*
 * Confirm action for the breakthrough dialog: it sends one packet built from opcode 13572 alone
 * and does nothing else.
 */
package tx.ui;

import com.game.app.GameEngine;

class ConfirmBreakthroughListener implements Action {
	final BreakthroughClickListener owner;

	ConfirmBreakthroughListener(BreakthroughClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run(Event event) {
		GameEngine.getInstance().getSession().sendPacket(Packet.createWithOpcode((short) 13572));
	}
}

/*
 * Sends opcode 0x360A through the engine session when BossView's checkbox becomes unchecked.
 */
package tx.ui;

import com.game.app.GameEngine;

class RetreatListener implements Action {

	final BossView owner;

	RetreatListener(BossView view) {
		this.owner = view;
	}

	/**
	 * An event has occurred.
	 */
	@Override
	public void run(Event event) {
		// 撤退
		Packet packet = Packet.createWithOpcode((short) 0x360A);
		GameEngine.getInstance().getSession().send(packet);
	}
}

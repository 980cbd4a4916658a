/*
 * Sends opcode 0x3609 through the engine session when BossView's checkbox becomes checked.
 */
package tx.ui;

import com.game.app.GameEngine;

class ReturnListener implements Action {

	final BossView owner;

	ReturnListener(BossView view) {
		this.owner = view;
	}

	/**
	 * An event has occurred.
	 */
	@Override
	public void run(Event event) {
		Packet packet = Packet.createWithOpcode((short) 0x3609);
		GameEngine.getInstance().getSession().send(packet);
	}
}

/*
 * Sends opcode 0x360B through the engine session when the player taps BossView's leave hint text.
 */
package tx.ui;

import com.game.app.GameEngine;

class LeaveListener implements Action {

	final BossView owner;

	LeaveListener(BossView view) {
		this.owner = view;
	}

	/**
	 * An event has occurred.
	 */
	@Override
	public void run(Event event) {
		Packet packet = Packet.createWithOpcode((short) 0x360B);
		GameEngine.getInstance().getSession().send(packet);
	}
}

/*
 * Sends a packet with opcode 0x3608 through the engine session each time BossView's attack button
 * fires.
 */
package tx.ui;

import com.game.app.GameEngine;

class AttackListener implements Action {

	final BossView owner;

	AttackListener(BossView view) {
		this.owner = view;
	}

	/**
	 * An event has occurred.
	 */
	@Override
	public void run(Event event) {
		// 攻击
		Packet packet = Packet.createWithOpcode((short) 0x3608);
		GameEngine.getInstance().getSession().send(packet);
	}
}

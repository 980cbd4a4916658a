/*
 * Sends opcode 0x3607 through the engine session each time BossView's right-hand skill button
 * fires.
 */
package tx.ui;

import com.game.app.GameEngine;

class SkillListener implements Action {

	final BossView owner;

	SkillListener(BossView view) {
		this.owner = view;
	}

	/**
	 * An event has occurred.
	 */
	@Override
	public void run(Event event) {
		// 技能
		Packet packet = Packet.createWithOpcode((short) 0x3607);
		GameEngine.getInstance().getSession().send(packet);
	}
}

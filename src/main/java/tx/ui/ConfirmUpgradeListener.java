/*
 * Confirm action for the upgrade dialog: it sends one packet built from opcode 13574 alone and
 * does nothing else.
 */
package tx.ui;

import com.game.app.GameEngine;

class ConfirmUpgradeListener implements Action {
	final UpgradeClickListener2 owner;

	ConfirmUpgradeListener(UpgradeClickListener2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run(Event event) {
		GameEngine.getInstance().getSession().sendPacket(Packet.createWithOpcode((short) 13574));
	}
}

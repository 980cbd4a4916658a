/*
 * Sends the info panel's role as an opcode 8333 packet after resetting its flags to 1. With no
 * role nothing is sent, but the event is still marked done.
 */
package tx.ui;

import com.game.app.GameEngine;

class SecondaryItemUseListener implements Action {
	final RoleWindow.RoleInfoPanel owner;

	SecondaryItemUseListener(RoleWindow.RoleInfoPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event self) {
		if (owner.role != null) {
			EffectBar.addEffect((short) 8333, (short) 8334);
			Packet packet = Packet.createWithOpcode((short) 8333);
			owner.role.clearFlags();
			owner.role.addFlags(1);
			packet.writeItem(owner.role);
			GameEngine.getInstance().getSession().send(packet);
		}
		self.markDone();
	}
}

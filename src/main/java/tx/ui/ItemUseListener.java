/*
 * Sends the slot's role as an opcode 8337 packet after resetting its flags to 1. An empty slot
 * sends nothing, though the event is still marked done.
 */
package tx.ui;

import com.game.app.GameEngine;

class ItemUseListener implements Action {
	final RoleWindow.RoleSlotPanel owner;

	ItemUseListener(RoleWindow.RoleSlotPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event self) {
		if (owner.role != null) {
			EffectBar.addEffect((short) 8337, (short) 8338);
			Packet packet = Packet.createWithOpcode((short) 8337);
			owner.role.clearFlags();
			owner.role.addFlags(1);
			packet.writeItem(owner.role);
			GameEngine.getInstance().getSession().send(packet);
		}
		self.markDone();
	}
}

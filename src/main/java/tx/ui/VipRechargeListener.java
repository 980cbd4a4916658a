/*
 * Recharge icon action: sends a packet from opcode 13074, the same opcode PayConfirmListener sends
 * for first-pay state 1, then marks the event done.
 */
package tx.ui;

import com.game.app.GameEngine;

class VipRechargeListener implements Action {

    final VipPayWindow owner;

    VipRechargeListener(VipPayWindow owner) {
		super();
        this.owner = owner;
	}

	@Override
	public void run(Event event) {
        Packet packet = Packet.createWithOpcode((short) 13074);
        GameEngine.getInstance().getSession().sendPacket(packet);
        event.markDone();
    }
}

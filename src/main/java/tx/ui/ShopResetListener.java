/*
 * Runs when the refresh is confirmed: it empties all six slots at once, then sends an 8322 packet
 * with no body.
 */
package tx.ui;

import com.game.app.GameEngine;

class ShopResetListener implements Action {
	final ShopPanel shopPanel;

	ShopResetListener(ShopPanel shopPanel1) {
		shopPanel = shopPanel1;
	}

	@Override
	public void run(Event event) {
		shopPanel.clearSlots();
		GameEngine.getInstance().getSession()
				.sendPacket(Packet.createWithOpcode((short) 8322));
	}
}

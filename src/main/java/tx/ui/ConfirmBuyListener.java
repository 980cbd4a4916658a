/*
 * Confirm action for an exchange purchase: it resets the chosen item's flags to 2, writes the item
 * into an opcode 16422 packet and sends it over the engine session.
 */
package tx.ui;

import com.game.app.GameEngine;

class ConfirmBuyListener implements Action {
	final ExchangeWindow.BuyItemListener parent;

	ConfirmBuyListener(ExchangeWindow.BuyItemListener parent) {
		this.parent = parent;
	}

	public void run(Event event) {
		Packet packet = Packet.createWithOpcode((short) 16422);
		// Clearing first makes the sent flags exactly 2, whatever earlier calls left on the shared
		// item.
		parent.exchangeItem.clearFlags();
		parent.exchangeItem.addFlags(2);
		packet.writeBody(parent.exchangeItem);
		GameEngine.getInstance().getSession().send(packet);
	}
}

/*
 * Sends the fate exchange request with opcode 16418 once the player confirms. The chosen fate's
 * flags are cleared first, so flag 2 is the only one set in the body.
 */
package tx.ui;

import com.game.app.GameEngine;

class ExchangeConfirmListener implements Action {
	final FateExchangePanel.ExchangeButtonListener entry;

	ExchangeConfirmListener(FateExchangePanel.ExchangeButtonListener entry) {
		this.entry = entry;
	}

	@Override
	public void run(Event event) {
		Packet packet = Packet.createWithOpcode((short) 16418);
		entry.fate.clearFlags();
		entry.fate.addFlags(2);
		packet.writeBody(entry.fate);
		GameEngine.getInstance().getSession().send(packet);
	}
}

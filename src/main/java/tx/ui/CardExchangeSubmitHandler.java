/*
 * Checks the typed card number and, if valid, sends it to the server as a NameByteRecord on opcode
 * 16413.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class CardExchangeSubmitHandler implements Action {
	CardExchangeSubmitHandler(CardExchangePanel panel) {
		this.owner = panel;
	}

	public void run(Event event) {
		String pwd = this.owner.cardIdField.getText();
		// Accepts exactly 17 decimal digits: "12345", an 18-digit string or one with spaces shows
		// a toast and sends nothing.
		if (!pwd.matches("^[0-9]{17}$")) {
			GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_wrong_cardpwd));
		} else {
			NameByteRecord cardPass = new NameByteRecord();
			cardPass.setName(pwd);
			cardPass.addFlags(1);
			Packet packet = Packet.createWithOpcode((short) 16413);
			packet.writeBody(cardPass);
			GameEngine.getInstance().getSession().send(packet);
		}
	}

	final CardExchangePanel owner;
}

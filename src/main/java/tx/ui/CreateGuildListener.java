/*
 * Checks the name typed into CreateGuildDialog. A valid name is sent with opcode 12544 and the
 * dialog is closed; an invalid one shows a message and leaves the dialog open.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class CreateGuildListener implements Action {
	@Override
	public void run(Event event) {
		String s = owner.nameInput.getText();
		// A null or empty name shows message 7, a name of 6 or more characters shows message 6,
		// and a name of 1 to 5 characters is sent.
		if (s == null || s.length() <= 0) {
			NpcDialog2
					.showText(GameEngine
							.getInstance().getString2(
									R.string.wxol_create_guild_7_text));
		} else if (s.length() > 5) {
			NpcDialog2
					.showText(GameEngine
							.getInstance().getString2(
									R.string.wxol_create_guild_6_text));
		} else {
			Packet packet = Packet.createWithOpcode((short) 12544);
			ItemData4 opdata = new ItemData4();
			opdata.setName(s);
			opdata.addFlags(2);
			packet.writeBody(opdata);
			GameEngine.getInstance().getSession()
					.send(packet);
			CreateGuildDialog.instance.detach2();
			EffectBar.addEffect((short) 12544, (short) 12580);
		}
		event.markDone();
	}

	CreateGuildListener(CreateGuildDialog createguilddialog) {
		owner = createguilddialog;
	}

	final CreateGuildDialog owner;
}

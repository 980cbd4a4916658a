/*
 * Confirm callback of the second notice. It sends the 8311 request with level byte 1, highlights
 * tab 0, and sets flagB to the inverse of the checkbox so a ticked box skips future notices.
 */
package tx.ui;

import com.game.app.GameEngine;

class CampFightSecondSend implements ActionListener {
	CampFightSecondSend(CampFightSecondHandler campFightSecond) {
		this.owner = campFightSecond;
	}

	public void run(Event event) {
		Packet packet = Packet.createWithOpcode((short) 8311);
		MutableFlagRecord intinfo = new MutableFlagRecord();
		intinfo.setLevel((byte) 1);
		intinfo.addFlags(128);
		packet.writeBody(intinfo);
		GameEngine.getInstance().getSession().send(packet);
		this.owner.owner.messageBar
				.setHighlight(this.owner.owner.tabButtons[0].getContentBounds());
		FilterFlags.flagB = !NoticeDialog.instance.isChecked();
	}

	final CampFightSecondHandler owner;
}

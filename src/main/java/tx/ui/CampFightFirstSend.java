/*
 * Confirm callback of the first choice's notice. It sends the same 8311 request as
 * CampFightFirstHandler's direct branch and highlights tab 1. It then stores the inverted checkbox
 * state in flagA, so a ticked box suppresses future notices.
 */
package tx.ui;

import com.game.app.GameEngine;

class CampFightFirstSend implements ActionListener {
	CampFightFirstSend(CampFightFirstHandler campFightFirst) {
		this.owner = campFightFirst;
	}

	public void run(Event event) {
		Packet packet = Packet.createWithOpcode((short) 8311);
		MutableFlagRecord intinfo = new MutableFlagRecord();
		intinfo.setLevel((byte) 0);
		intinfo.addFlags(128);
		packet.writeBody(intinfo);
		GameEngine.getInstance().getSession().send(packet);
		this.owner.owner.messageBar
				.setHighlight(this.owner.owner.tabButtons[1].getContentBounds());
		FilterFlags.flagA = !NoticeDialog.instance.isChecked();
	}

	final CampFightFirstHandler owner;
}

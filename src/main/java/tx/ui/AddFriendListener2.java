/*
 * Sends the menu target's getSize() value, carried in the price field of an ItemData2 with flag 1,
 * to the session, then hides the tip popup.
 */
package tx.ui;

import com.game.app.GameEngine;

class AddFriendListener2 implements Action {
	final PlayerMenu menu;

	AddFriendListener2(final PlayerMenu owner) {
		menu = owner;
	}

	@Override
	public void run(final Event event) {
		final ItemData2 data = new ItemData2();
		data.addFlags(1);
		data.setPrice(menu.target.getSize());
		final Packet packet = Packet.createWithOpcode((short) 0x2044);
		packet.writeBody(data);
		GameEngine.getInstance().getSession().send(packet);
		TipPopup.getInstance().hide();
		event.markDone();
	}
}

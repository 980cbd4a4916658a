/*
 * Sends the menu member's serial in the price field with flag 1 and closes the menu. After
 * sending, it registers opcodes 8249 and 12581 with EffectBar.
 */
package tx.ui;

import com.game.app.GameEngine;

class InviteListener implements Action {
	final GuildMemberMenu menu;

	InviteListener(GuildMemberMenu menu) {
		super();
		this.menu = menu;
	}
	
	@Override
	public void run(Event rawEvent) {
		Packet _packet = Packet.createWithOpcode((short) 12554);
		ItemData2 _item = new ItemData2();
		_item.setPrice(this.menu.member.getSerial());
		_item.addFlags(1);
		_packet.writeBody(_item);
		GameEngine.getInstance().getSession().send(_packet);
		rawEvent.markDone();
		this.menu.detach2();
		EffectBar.addEffect((short) 8249, (short) 12581);
	}
}

package tx.ui;

import com.game.app.GameEngine;

class AddFriendListener4 implements Action {
    final GuildMemberMenu menu;

    AddFriendListener4(GuildMemberMenu menu) {
        super();
        this.menu = menu;
    }
	
	@Override
	public void run(Event rawEvent) {
		// Sends the member serial in the price field (flag 1), then closes the menu.
		Packet _packet = Packet.createWithOpcode((short) 8260);
		ItemData2 _req = new ItemData2();
		_req.setPrice(this.menu.member.getSerial());
		_req.addFlags(1);
		_packet.writeBody(_req);
		GameEngine.getInstance().getSession().send(_packet);
		rawEvent.markDone();
		this.menu.detach2();
	}
}

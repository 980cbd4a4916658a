/*
 * Store sort action: same opcode 0x2017 and flag as the bag sort, but LineData offset 2 and no
 * effect shown first.
 */
package tx.ui;

import com.game.app.GameEngine;

class SortStoreListener implements Action {
	
	final StoreWindow owner;

	SortStoreListener(StoreWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event event) {
		LineData req = new LineData();
		req.setLeftOffset((byte) 2);	// sort store
		req.addFlags(1);
		Packet packet = Packet.createWithOpcode((short) 0x2017);
		packet.writeBody(req);
		GameEngine.getInstance().getSession().send(packet);
		
		event.markDone();
	}
}

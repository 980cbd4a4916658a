/*
 * Sort action for the bag: shows an effect, then sends opcode 0x2017 with a LineData of offset 1
 * and flag 1 through the game session.
 */
package tx.ui;

import com.game.app.GameEngine;

class SortBagListener implements Action {
	
	final BagWindow owner;

	SortBagListener(BagWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event event) {
		EffectBar.addEffect((short)8215, (short)8216);
		
		LineData req = new LineData();
		req.setLeftOffset((byte) 1);	// sort bag
		req.addFlags(1);
		Packet packet = Packet.createWithOpcode((short) 0x2017);
		packet.writeBody(req);
		GameEngine.getInstance().getSession().send(packet);
		
		// Marked done only after the request is sent.
		event.markDone();
	}
}

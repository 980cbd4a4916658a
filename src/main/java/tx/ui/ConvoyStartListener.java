/*
 * Start button action that closes the panel, then sends opcode 13325. The packet carries a
 * NodeRecord whose kind is the selected index, with 1 added to its flags.
 */
package tx.ui;

import com.game.app.GameEngine;

class ConvoyStartListener implements Action {
	final ConvoySelectPanel panel;
	
	ConvoyStartListener(ConvoySelectPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event e) {
		panel.close();
		Packet query = Packet.createWithOpcode((short) 13325);
		NodeRecord begin = new NodeRecord();
		begin.setKind(panel.selectedIndex);
		begin.addFlags(1);
		query.writeBody(begin);
		GameEngine.getInstance().getSession().send(query);
		e.markDone();
	}
}

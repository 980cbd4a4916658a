/*
 * Cancel-button action that registers an effect for opcodes 13323 and 13324, then sends 13323.
 * ConvoySelectPanel routes opcode 13324 to ConvoyResponseHandler.
 */
package tx.ui;

import com.game.app.GameEngine;

class JoinRequestListener implements Action {
	final ConvoySelectPanel panel;
	
	JoinRequestListener(ConvoySelectPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event e) {
		EffectBar.addEffect((short) 13323, (short) 13324);
		Packet query = Packet.createWithOpcode((short) 13323);
		GameEngine.getInstance().getSession().send(query);
		e.markDone();
	}
}

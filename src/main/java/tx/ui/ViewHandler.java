/*
 * Choice-group listener: any selected index sends the submit request, and a null or empty
 * selection sends the opcode-only packet 8366.
 */
package tx.ui;

import com.game.app.GameEngine;

class ViewHandler implements Action {
	final MasterScreen screen;

	ViewHandler(MasterScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run(Event event) {
		byte[] indices = screen.inputField.updateHandlerFlags();
		if (indices != null && indices.length > 0)
			screen.sendSubmit();
		else {
			Packet packet = Packet.createWithOpcode((short) 8366);
			GameEngine.getInstance().getSession().send(packet);
		}
	}

}

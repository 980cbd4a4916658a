/*
 * Refuse action for a convoy row: sends the row's entry with its flags reset to 1 under a fixed
 * opcode, then closes the owner's countdown dialog and clears the field.
 */
package tx.ui;

import com.game.app.GameEngine;

class ConvoyCancelHandler implements Action {
	final ConvoyHelper.ConvoyItem item;

	ConvoyCancelHandler(final ConvoyHelper.ConvoyItem item) {
		this.item = item;
	}

	@Override
	public void run(final Event event) {
		final Packet packet = Packet.createWithOpcode((short) 0x340e);
		item.convoy.clearFlags();
		item.convoy.addFlags(1);
		packet.writeBody(item.convoy);
		GameEngine.getInstance().getSession().send(packet);
		item.getOwner().dialog.close();
		item.getOwner().dialog = null;
		// event may be null, so this action can also be run directly.
		if (event != null) {
			event.markDone();
		}
	}
}

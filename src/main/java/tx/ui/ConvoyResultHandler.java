/*
 * Handles the window's bound result packet. It reads an Entry and closes the pending countdown
 * dialog. Kind 0 shows a message with the entry name and closes the window, kind 1 shows a
 * different message and leaves the window open, and other kinds or opcodes just mark the event
 * done.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ConvoyResultHandler implements Action {
	final ConvoyHelper owner;

	ConvoyResultHandler(final ConvoyHelper owner) {
		this.owner = owner;
	}

	@Override
	public void run(final Event event) {
		// The cast relies on this action being bound to a ReceivedPacket trigger.
		final Packet packet = ((ReceivedPacket) event).packet;
		switch (packet.getOpcode()) {
		case 0x3410:
			final Entry results = new Entry();
			packet.readBody(results);
			owner.dialog.close();
			owner.dialog = null;
			switch (results.getKind()) {
			case 0:
				Dialogs.show("@{#FFFFFF00}" + results.getName() + "@{#FFFFFFFF}"
						+ GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_6_text));
				owner.close();
				event.markDone();
				return;
			case 1:
				Dialogs.show("@{#FFFFFF00}" + results.getName() + "@{#FFFFFFFF}"
						+ GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_7_text));
				event.markDone();
				return;
			default:
				event.markDone();
				return;
			}
		default:
			event.markDone();
			break;
		}
	}
}

/*
 * Send action of ChatPanel. It checks the inputField text and builds a MetadataRecord with the
 * current mode as kind and the text as title. It then sends it on opcode 20481 and clears the
 * input.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ChatSendHandler implements Action {
	ChatSendHandler(ChatPanel panel) {
		this.owner = panel;
	}

	public void run(Event event) {
		String text = this.owner.inputField.getText();
		// Null or empty input only marks the event done.
		if ((text != null) && (text.length() != 0)) {
			// 100 characters are sent and 101 are refused; the dialog text ends with the markup
			// for emote 2.
			if (text.length() > 100) {
				Dialogs.show(GameEngine.getInstance().getString2(R.string.wxol_chat_14_txt) + "@{$2}");
				event.markDone();
			} else if ((this.owner.mode == 4)
					&& (this.owner.channelId == 0)) {
				Dialogs.show(GameEngine.getInstance().getString2(R.string.wxol_chat_15_txt));
			} else if ((this.owner.mode == 2)
					&& (PlayerState.INSTANCE.getPlayerData().getWeight() == 0)) {
				Dialogs.show(GameEngine.getInstance().getString2(R.string.wxol_chat_12_txt));
			} else {
				MetadataRecord textMessage = new MetadataRecord();
				textMessage.addFlags(1);
				textMessage.setKind(this.owner.mode);
				textMessage.addFlags(2);
				textMessage.setTitle(text);

				// Only mode 4 carries the channel id, in the version field.
				if (this.owner.mode == 4) {
					textMessage.addFlags(4);
					textMessage.setVersion(this.owner.channelId);
				}

				Packet packet = Packet.createWithOpcode((short) 20481);
				packet.writeBody(textMessage);
				GameEngine.getInstance().getSession().send(packet);
				event.markDone();
				// The input is cleared only after a send, so refused text stays in the field for
				// editing.
				this.owner.inputField.setText("");
			}
		} else
			event.markDone();
	}

	final ChatPanel owner;
}

/*
 * Tapping ChatPanel's mode label cycles the send mode 1 → 2 → 4 → 1, going from 2 straight back to
 * 1 while channelId is 0.
 */
package tx.ui;

class ChatModeHandler implements Action {
	ChatModeHandler(ChatPanel panel) {
		this.owner = panel;
	}

	public void run(Event event) {
		switch (this.owner.mode) {
		case 0x1:
			this.owner.setMode(2);
			break;
		case 0x2:
			if (this.owner.channelId != 0) {
				this.owner.setMode(4);
			} else {
				this.owner.setMode(1);
			}
			break;
		case 0x4:
			this.owner.setMode(1);
			break;
		default:
			assert false;
		}
	}

	final ChatPanel owner;
}

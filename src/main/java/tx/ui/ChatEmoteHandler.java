/*
 * Select listener of ChatPanel's tab view; it switches the send mode to match the value returned
 * by updateHandlerFlags. A value of 1 gives mode 1 and 2 gives mode 2. A value of 3 gives mode 4,
 * but only when a channel is set; any other value leaves the mode unchanged.
 */
package tx.ui;

class ChatEmoteHandler implements Action {
	ChatEmoteHandler(ChatPanel panel) {
		this.owner = panel;
	}

	public void run(Event event) {
		int selectedTab = this.owner.emoteGrid.updateHandlerFlags();
		if (selectedTab == 1) {
			this.owner.setMode(1);
			return;
		}
		if (selectedTab == 2) {
			this.owner.setMode(2);
			return;
		}
		if (selectedTab == 3 && this.owner.channelId != 0)
			this.owner.setMode(4);
	}

	final ChatPanel owner;
}

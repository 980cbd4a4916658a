package tx.ui;

/**
 * Touch action of ChatBar. It refreshes ChatPanel and marks the event done.
 */
class ChatBarRefreshHandler implements Action {
	ChatBarRefreshHandler(ChatBar bar) {
		this.owner = bar;
	}

	public void run(Event event) {
		ChatPanel.INSTANCE.refresh();
		event.markDone();
	}

	final ChatBar owner;
}

package tx.ui;

/**
 * Touch action of ChatBar. It opens ChatPanel and marks the event done.
 */
class ChatBarRefreshHandler implements Action {
	ChatBarRefreshHandler(ChatBar bar) {
		this.owner = bar;
	}

	public void run(Event event) {
		ChatPanel.INSTANCE.attach();
		event.markDone();
	}

	final ChatBar owner;
}

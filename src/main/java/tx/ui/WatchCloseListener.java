/*
 * Close button action: detaches the guild info popup and consumes the event.
 */
package tx.ui;

class WatchCloseListener implements Action {
    final GuildInfoPanel panel;

    WatchCloseListener(GuildInfoPanel panel) {
        super();
        this.panel = panel;
    }
	
	@Override
	public void run(Event ev) {
		this.panel.detach2();
		ev.markDone();
	}
}

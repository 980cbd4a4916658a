/*
 * Closes the guild info popup and the guild list if they are shown. It then switches the chat
 * panel to the menu member's serial and key and closes the menu.
 */
package tx.ui;

class WhisperListener implements Action {
    final GuildMemberMenu menu;

    WhisperListener(GuildMemberMenu menu) {
        super();
        this.menu = menu;
    }

	@Override
	public void run(Event rawEvent) {
		if(GuildInfoPanel.INSTANCE.isAttached()) {
			GuildInfoPanel.INSTANCE.detach2();
		}
		if(GuildListScreen.instance.isShowing()) {
			GuildListScreen.instance.detach2();
		}
		ChatPanel.INSTANCE.switchChannel(this.menu.member.getSerial(), this.menu.member.getKey());
		rawEvent.markDone();
		this.menu.detach2();
	}
}

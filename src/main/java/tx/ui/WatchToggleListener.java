/*
 * Closes the guild info popup and the guild list if they are shown. If the menu member's serial
 * equals the player's sequence, it opens the player's own equipment panel; otherwise it calls
 * EquipmentManager.equipItem with that serial. The menu is closed in both cases.
 */
package tx.ui;

class WatchToggleListener implements Action {
    final GuildMemberMenu menu;

    WatchToggleListener(GuildMemberMenu menu) {
        super();
        this.menu = menu;
    }
	
	@Override
	public void run(Event ev) {
		if(PlayerState.INSTANCE.getPlayerData().getSequence() == this.menu.member.getSerial()) {
			if(GuildInfoPanel.INSTANCE.isAttached()) {
				GuildInfoPanel.INSTANCE.detach2();
			}
			if(GuildListScreen.instance.isShowing()) {
				GuildListScreen.instance.detach2();
			}
			EquipmentManager.panel.setKeepAttachedAndSync(true);
			this.menu.detach2();
		} else {
			if(GuildInfoPanel.INSTANCE.isAttached()) {
				GuildInfoPanel.INSTANCE.detach2();
			}
			if(GuildListScreen.instance.isShowing()) {
				GuildListScreen.instance.detach2();
			}
			EquipmentManager.equipItem(this.menu.member.getSerial());
			this.menu.detach2();
		}
		ev.markDone();
	}
}

package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class GuildMemberSubmitHandler implements Action {
    final GuildViewPanel panel;

    GuildMemberSubmitHandler(GuildViewPanel panel) {
        super();
        this.panel = panel;
    }

	@Override
	public void run(Event rawEvent) {
		// A null result from the member tab shows a localized notice. Otherwise the list popup is
		// opened and filled in mode 1.
		Attribute[] list = ((GuildMemberPanel)this.panel.tabs.getBody(0)).updateHandlerFlags();
		if(list == null) {
			NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_guild_view_19_text));
		} else {
			GuildMemberListPanel.INSTANCE.setKeepAttachedAndSync(true);
			GuildMemberListPanel.INSTANCE.setMembers((byte) 1, list);
		}
		rawEvent.markDone();
	}
}

package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

// 公会查询界面事件监听器
class GuildViewApplyListener implements Action {
    final GuildViewPanel panel;

    GuildViewApplyListener(GuildViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run(Event event) {
        // A null officer list shows a notice. Otherwise the shared member list panel is reset
        // opened, then loaded.
        Attribute[] officers = ((GuildMemberPanel) this.panel.tabs.getBody(0)).getOfficers();
        if (officers == null) {
            NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_guild_view_20_text));
        } else {
            GuildMemberListPanel.INSTANCE.setKeepAttachedAndSync(true);
            GuildMemberListPanel.INSTANCE.setMembers((byte) 0, officers);
        }

        event.markDone();
    }
}

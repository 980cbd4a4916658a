/*
 * Asks for confirmation with the guild's name placed between two strings. Confirming runs the
 * panel's leaveListener; no action is passed for the other choice.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

// 公会查询界面事件监听器
class GuildViewChatListener implements Action {
    final GuildViewPanel panel;

    GuildViewChatListener(GuildViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run(Event event) {
        Dialogs.showConfirm(GameEngine.getInstance().getString2(R.string.wxol_guild_view_16_text)
                + this.panel.guild.getName()
                + GameEngine.getInstance().getString2(R.string.wxol_guild_view_17_text), this.panel.leaveListener, (Action) null);
        event.markDone();
    }
}

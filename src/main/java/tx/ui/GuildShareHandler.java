/*
 * Shows a confirmation that places the current guild's name between two localized texts;
 * confirming runs the panel's viewListener. The event is consumed right away.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class GuildShareHandler implements Action {
    final GuildViewPanel panel;

    GuildShareHandler(GuildViewPanel panel) {
        super();
        this.panel = panel;
    }

	@Override
	public void run(Event rawEvent) {
		Dialogs.showConfirm(GameEngine.getInstance().getString2(R.string.wxol_guild_view_18_text) + this.panel.guild.getName() + GameEngine.getInstance().getString2(R.string.wxol_guild_view_17_text), this.panel.viewListener, null);
		rawEvent.markDone();
	}
}

/*
 * Sends a request carrying the guild list's current page with flag 2 and marks the view panel
 * pending. It registers the request opcode and 12546 with EffectBar, closes the view panel and
 * shows the guild list again.
 */
package tx.ui;

import com.game.app.GameEngine;

class GuildDismissHandler implements Action {
    final GuildViewPanel panel;

    GuildDismissHandler(GuildViewPanel panel) {
        super();
        this.panel = panel;
    }

	@Override
	public void run(Event rawEvent) {
		Packet _packet = Packet.createWithOpcode((short) 12545);
		TeamInfo _info = new TeamInfo();
		_info.setWidth((short) GuildListScreen.instance.getCurrentPage());
		_info.addFlags(2);
		_packet.writeBody(_info);
		GameEngine.getInstance().getSession().send(_packet);
		this.panel.pending = true;
		EffectBar.addEffect((short) 12545, (short) 12546);
		this.panel.detach2();
		GuildListScreen.instance.setKeepAttachedAndSync(true);
		rawEvent.markDone();
	}
}

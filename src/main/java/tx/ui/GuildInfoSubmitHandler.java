/*
 * Sends the whole guild record held by GuildViewPanel with its flags reset to just 1. The event
 * may be null, so the method can also be called directly.
 */
package tx.ui;

import com.game.app.GameEngine;

class GuildInfoSubmitHandler implements Action {
    final GuildViewPanel panel;

    GuildInfoSubmitHandler(GuildViewPanel panel) {
        super();
        this.panel = panel;
    }
	
	@Override
	public void run(Event ev) {
		Packet _packet = Packet.createWithOpcode((short) 12576);
		this.panel.guild.clearFlags();
		this.panel.guild.addFlags(1);
		_packet.writeBody(this.panel.guild);
		GameEngine.getInstance().getSession().send(_packet);
		if(ev != null) {
			ev.markDone();
		}
	}
}

/*
 * Sends a request carrying the viewed guild's rank, then closes the guild panel at once without
 * waiting for a reply. A null event is accepted.
 */
package tx.ui;

import com.game.app.GameEngine;

// 公会查询界面事件监听器
class GuildViewLeaveListener implements Action {
    final GuildViewPanel panel;

    GuildViewLeaveListener(GuildViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run(Event event) {
        Packet packet = Packet.createWithOpcode((short) 12555);
        ItemData4 request = new ItemData4();
        // Reads panel.guild directly, so this listener must only run while a guild is set.
        request.setRank(this.panel.guild.getRank());
        request.addFlags(1);
        packet.writeBody(request);
        GameEngine.getInstance().getSession().send(packet);
        this.panel.close();
        if (event != null) {
            event.markDone();
        }

    }
}

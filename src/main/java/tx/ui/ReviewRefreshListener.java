/*
 * Sends a request packet and then empties the owning GuildReviewPanel at once. The table stays
 * empty until setApplicants is called again, for example through GuildViewPanel.setGuild.
 */
package tx.ui;

import com.game.app.GameEngine;

class ReviewRefreshListener implements Action {
    final GuildReviewPanel owner;

    ReviewRefreshListener(GuildReviewPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event event) {
        Packet packet = Packet.createWithOpcode((short) 12553);
        ItemData2 request = new ItemData2();
        request.setPrice(-1);
        request.addFlags(1);
        packet.writeBody(request);
        GameEngine.getInstance().getSession().send(packet);
        // Clearing right after the send does not wait for any reply, so the count reads zero in
        // the meantime.
        this.owner.clearAll();
        event.markDone();
    }
}

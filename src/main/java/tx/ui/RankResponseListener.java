/*
 * Handles 0x2067 replies for the arena rank dialog by parsing the body into a fresh list on it and
 * redrawing through onFinish.
 */
package tx.ui;

class RankResponseListener implements Action {
    final ArenaRankDialog dialog;

    RankResponseListener(ArenaRankDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void run(Event e) {
        ReceivedPacket rp = (ReceivedPacket) e;

        switch (rp.packet.getOpcode()) {
        case (short) 0x2067:
            dialog.rankings = new ItemListRecord();
            rp.packet.readBody(dialog.rankings);
            dialog.onFinish();
            break;
        }
        // Every received packet is marked done, even when its opcode is not handled.
        e.markDone();
    }
}

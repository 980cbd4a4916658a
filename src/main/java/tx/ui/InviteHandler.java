package tx.ui;

import com.game.app.GameEngine;

class InviteHandler implements Action {
    final PlayerInfoPanel owner;

    InviteHandler(PlayerInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event event) {
        if (owner.targetId != 0) {
            EntityDefinition def = new EntityDefinition();
            def.setSequence(owner.targetId);
            def.addFlags(1);
            Packet pkt = Packet.createWithOpcode((short) 8260);
            // The body is the target's id with flag 1. A request is sent only when a target is set,
            // and the event is marked done either way.
            pkt.writeBody(def);
            GameEngine.getInstance().getSession().send(pkt);
        }
        event.markDone();
    }

}

package tx.ui;

import com.game.app.GameEngine;

/**
 * Click handler that sends the owner's target as a claim request with only flag 1 (its code) set,
 * then closes the dialog.
 */
class OwnerSendClaimListener implements Action {
   final NpcDialog3 owner;

   OwnerSendClaimListener(NpcDialog3 npcDialog3) {
      super();
      this.owner = npcDialog3;
   }

   @Override
   public void run(Event event) {
      Packet packet = Packet.createWithOpcode((short)8261);
      // The target's flags are reset in place, so only its code is written.
      this.owner.target.clearFlags();
      this.owner.target.addFlags(1);
      packet.writeBody(this.owner.target);
      GameEngine.getInstance().getSession().send(packet);
      // The dialog closes right after the send, without waiting for a reply.
      this.owner.close();
      event.markDone();
   }
}

/*
 * Click action that closes its NpcDialog3 owner and then marks the event as handled.
 */
package tx.ui;

class CloseListener8 implements Action {
   final NpcDialog3 owner;

   CloseListener8(NpcDialog3 npcDialog3) {
      super();
      this.owner = npcDialog3;
   }

   @Override
   public void run(Event event) {
      this.owner.close();
      event.markDone();
   }
}

/*
 * Opens the shared NPC dialog for the stored entry at the event's position, hiding any open one
 * first, then sets it to stay attached.
 */
package tx.ui;

public class DialogSelectListener implements Action
{
   private Entry target;

   public DialogSelectListener(Entry e)
   {
      this.target = e;

   }

   @Override
   public void run(Event e)
   {
      assert target != null;
      // The event must be a LayoutPacket, whose posX and posY place the dialog.
      LayoutPacket packet = (LayoutPacket) e;
      NpcDialog3.INSTANCE.hide();
      NpcDialog3.INSTANCE.showAt(target, packet.posX, packet.posY);
      NpcDialog3.INSTANCE.setKeepAttachedAndSync(true);
      e.markDone();
   }
}

/*
 * Handler bound by FatePanel that reruns owner.refreshFates to resync the fate grid, then marks
 * the event done.
 */
package tx.ui;

class RefreshFateListener implements Action
{
   final FatePanel owner;

   RefreshFateListener(FatePanel owner)
   {
      this.owner = owner;
   }

   @Override
   public void run(Event e)
   {
      owner.refreshFates();
      e.markDone();
   }

}

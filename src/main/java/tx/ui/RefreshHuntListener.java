/*
 * Handler bound by FatePanel that reruns owner.refreshHunts to resync the hunt tabs, then marks
 * the event done.
 */
package tx.ui;

class RefreshHuntListener implements Action
{
   final FatePanel owner;

   RefreshHuntListener(FatePanel owner)
   {
      this.owner = owner;
   }

   @Override
   public void run(Event e)
   {
      owner.refreshHunts();
      e.markDone();
   }

}

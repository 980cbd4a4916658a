/*
 * FatePanel button action that calls setKeepAttachedAndSync(true) on the HuntPanel singleton, then
 * marks the event done.
 */
package tx.ui;

class OpenHuntListener implements Action
{
   final FatePanel owner;

   OpenHuntListener(FatePanel owner)
   {
      this.owner = owner;
   }

   @Override
   public void run(Event e)
   {
      HuntPanel.INSTANCE.setKeepAttachedAndSync(true);
      e.markDone();
   }
}

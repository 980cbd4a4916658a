/*
 * HuntPanel button action that calls setKeepAttachedAndSync(true) on the FatePanel singleton, then
 * marks the event done.
 */
package tx.ui;

class OpenFateListener implements Action
{
   final HuntPanel owner;

   OpenFateListener(HuntPanel owner)
   {
      this.owner = owner;
   }

   @Override
   public void run(Event evt)
   {
      FatePanel.INSTANCE.setKeepAttachedAndSync(true);
      evt.markDone();
   }
}

/*
 * HuntPanel button action that calls setKeepAttachedAndSync(true) on the FateExchangePanel
 * singleton, then marks the event done.
 */
package tx.ui;

class OpenShopListener implements Action
{
   final HuntPanel owner;

   OpenShopListener(HuntPanel owner)
   {
      this.owner = owner;
   }

   @Override
   public void run(Event evt)
   {
      FateExchangePanel.INSTANCE.setKeepAttachedAndSync(true);
      evt.markDone();
   }
}

/*
 * Refreshes the convoy select panel and opens it, then marks the button event handled.
 */
package tx.ui;

class ResetListener implements Action
{
   final ConvoyView convoyView;

   ResetListener(ConvoyView view)
   {
      convoyView = view;
   }

   @Override
   public void run(Event event)
   {
      ConvoySelectPanel.INSTANCE.refresh();
      ConvoySelectPanel.INSTANCE.setOpen(true);
      event.markDone();
   }
}

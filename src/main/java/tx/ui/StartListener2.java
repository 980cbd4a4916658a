/*
 * Refreshes the players list and opens ConvoyPlayersPanel, then marks the button event handled.
 */
package tx.ui;

class StartListener2 implements Action
{
   final ConvoyView convoyView;

   StartListener2(ConvoyView view)
   {
      convoyView = view;
   }

   @Override
   public void run(Event event)
   {
      ConvoyPlayersPanel.INSTANCE.refreshPlayers();
      ConvoyPlayersPanel.INSTANCE.setOpen(true);
      event.markDone();
   }
}

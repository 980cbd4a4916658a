/*
 * Closes the convoy screen by detaching its view, then marks the close-button event handled.
 */
package tx.ui;

class CloseListener5 implements Action
{
   final ConvoyView convoyView;

   CloseListener5(ConvoyView view)
   {
      convoyView = view;
   }

   @Override
   public void run(Event event)
   {
      convoyView.detach2();
      event.markDone();
   }
}

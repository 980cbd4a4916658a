/*
 * Sends opcode 0x3403 when the timer from ConvoyView.onAttached fires, but only while the
 * singleton view is attached and its 0x3402 list has arrived.
 */
package tx.ui;

import com.game.app.GameEngine;

class JoinRequestListener2 implements Action
{
   final ConvoyView convoyView;

   JoinRequestListener2(ConvoyView view)
   {
      convoyView = view;
   }

   @Override
   public void run(Event event)
   {
      if(ConvoyView.instance.isAttached() && convoyView.dataLoaded)
      {
         Packet packet = Packet.createWithOpcode((short)0x3403);
         GameEngine.getInstance().getSession().send(packet);
         
         // The event may be null, so it is marked done only when present and only after a request
         // is sent.
         if(event != null)
         {
            event.markDone();
         }         
      }     
   }
}

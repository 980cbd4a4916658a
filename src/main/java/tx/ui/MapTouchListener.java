/*
 * Handles touches on the convoy map. It swallows them while the select or players panel is open.
 * Otherwise it opens ConvoyInfoPanel for the first marker under the point, passing the touch
 * position.
 */
package tx.ui;

import java.util.Iterator;

class MapTouchListener implements Action
{
   final ConvoyView convoyView;

   MapTouchListener(ConvoyView view)
   {
      convoyView = view;
   }

   @Override
   public void run(Event event)
   {
      LayoutPacket packet = (LayoutPacket)event;
      
      if(ConvoySelectPanel.INSTANCE.isOpen())
      {
         event.markDone();
      }
      else if(ConvoyPlayersPanel.INSTANCE.isOpen())
      {
         event.markDone();
      }
      else
      {
         // The touch's Y value must lie strictly between ConvoyMarker.xRange[0] and xRange[1]
         // before any marker is tested.
         if(packet.posY > ConvoyMarker.xRange[0] && packet.posY < ConvoyMarker.xRange[1])
         {
            for(Iterator marker = convoyView.convoys.iterator(); marker.hasNext();)
            {
               ConvoyMarker convoy = (ConvoyMarker)marker.next();
               // The bounds are exclusive on every side, so a touch exactly on a marker's edge
               // misses it. List order is by y, so the first hit wins where markers overlap.
               if(packet.posX > convoy.x && packet.posX < convoy.x + convoy.width &&
                  packet.posY > convoy.y && packet.posY < convoy.y + convoy.height)
               {
                  NodeRecord convoyInfo = convoy.convoy;
                  ConvoyInfoPanel.instance.show(convoyInfo, packet.posX, packet.posY);
                  break;
               }
            }            
         }         
      }
   }
}

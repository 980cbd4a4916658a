/*
 * Turns convoy server packets into changes to ConvoyView's marker list and chat pager. ConvoyView
 * binds opcodes 0x3402, 0x3404 and 0x3406 to this one action, so run switches on the opcode.
 * 0x3402 adds the full list, 0x3404 upserts markers and posts detail messages, and 0x3406 replaces
 * one marker's node. Markers are matched throughout by their node's getSize() value. Both insert
 * paths keep the list sorted by ascending y.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.Iterator;

class ConvoyPacketHandler implements Action
{
   final ConvoyView convoyView;

   ConvoyPacketHandler(ConvoyView view)
   {
      convoyView = view;
   }

   @Override
   public void run(Event event)
   {
      // This cast only holds because the view binds this action to received-packet opcode events
      // alone.
      Packet packet = ((ReceivedPacket)event).packet;
      
      switch (packet.getOpcode())
      {
         // Full list: each node becomes a new marker added to whatever the list already holds,
         // with no matching against existing markers.
         case 0x3402 :
         {
            NodeList2 nodeList = new NodeList2();
            packet.readBody(nodeList);
            
            NodeRecord[] convoyNodes = nodeList.getNodes();
            
            if(convoyNodes != null)
            {
               for(int i = 0; i < convoyNodes.length; i++)
               {
                  // keep the list ordered by y
                  ConvoyMarker marker = new ConvoyMarker(convoyNodes[i]);
                  // Sorted insert: the marker goes before the first entry whose y is at least its
                  // own, or is appended once the last index is passed. Example: with ys [10, 30],
                  // y=20 is inserted at index 1, and y=40 is appended after j reaches 1.
                  if(convoyView.convoys.size() != 0)
                  {
                     for(int j = 0; j < convoyView.convoys.size(); j++)
                     {
                        if(((ConvoyMarker)convoyView.convoys.get(j)).y >= marker.y)
                        {
                           convoyView.convoys.add(j, marker);
                           break;
                        }
                        // This check runs after the y comparison, so a marker that belongs at the
                        // end is appended only on the final index. Breaking right away stops the
                        // loop from seeing the list it just grew.
                        if(j == convoyView.convoys.size() - 1)
                        {
                           convoyView.convoys.add(marker);
                           break;
                        }
                     }
                  }
                  else
                  {
                     convoyView.convoys.add(marker);
                  }
               }
            }
            
            // Setting this flag lets JoinRequestListener2's timer start sending its periodic
            // 0x3403 requests.
            convoyView.dataLoaded = true;
            
            break;
         }         
         // Update bundle: it can carry nodes, details or both, and each part is handled on its
         // own.
         case 0x3404 :
         {
            RecordBundle bundle = new RecordBundle();
            packet.readBody(bundle);
            
            if(bundle.hasNodes())
            {
               NodeRecord[] convoyNodes = bundle.getNodes().getNodes();
            
               if(convoyNodes != null)
               {
                  for(int i = 0; i < convoyNodes.length; i++)
                  {
                     boolean found = false;
                     
                     for (Iterator boats = convoyView.convoys.iterator(); boats.hasNext();)
                     {
                        ConvoyMarker marker = (ConvoyMarker) boats.next();
                        // getSize() acts as the convoy's identity here. Only the first marker with
                        // the same value is updated.
                        if(marker.convoy.getSize() == convoyNodes[i].getSize())
                        {
                           marker.convoy = convoyNodes[i];
                           // This runs after the node is swapped, so the marker's x comes from the
                           // new record. The marker's position in the y-sorted list is not
                           // changed.
                           marker.computeX();
                           found = true;
                           break;
                        }
                     }
                     
                     // An unknown convoy goes through the same sorted insert as the full-list
                     // case.
                     if(!found)
                     {
                        ConvoyMarker marker = new ConvoyMarker(convoyNodes[i]);
                        if(convoyView.convoys.size() != 0)
                        {
                           for(int j = 0; j < convoyView.convoys.size(); j++)
                           {
                              if(((ConvoyMarker)convoyView.convoys.get(j)).y >= marker.y)
                              {
                                 convoyView.convoys.add(j, marker);
                                 break;
                              }
                              if(j == convoyView.convoys.size() - 1)
                              {
                                 convoyView.convoys.add(marker);
                                 break;
                              }
                            }
                        }
                        else
                        {
                           convoyView.convoys.add(marker);
                        }
                     }
                  }
               }
            }
            // Each detail updates the rank of the matching marker and then appends one colored
            // message page to the chat pager.
            if(bundle.hasDetails())
            {
               DetailRecord[] details = bundle.getDetails().getDetails();
               
               if(details != null)
               {
                  for(int i = 0; i < details.length; i++)
                  {
                     if(convoyView.chatView.getChildren().size() == 2)
                     {
                        convoyView.chatView.getPage(0);
                     }
                     
                     for(Iterator markers = convoyView.convoys.iterator(); markers.hasNext();)
                     {
                        ConvoyMarker marker = (ConvoyMarker)markers.next();
                        // A detail's index names the convoy by its getSize() value. The first
                        // matching marker takes the detail's kind as its rank (times robbed).
                        if(marker.convoy.getSize() == details[i].getIndex())
                        {
                           marker.convoy.setRank(details[i].getKind());
                           break;
                        }
                     }
                     
                     String onTitle = details[i].getName();
                     String refer = GameEngine.getInstance().getString2(R.string.wxol_convoy_view_15_text);
                     String forTitle = details[i].getLabel();
                     String is = GameEngine.getInstance().getString2(R.string.wxol_convoy_view_16_text);
                     // The priority indexes the colorCodes and names arrays directly, so a value
                     // outside their bounds throws ArrayIndexOutOfBoundsException.
                     String priorityColor = ConvoySelectPanel.colorCodes[ details[i].getPriority()];
                     String priorityName = ConvoySelectPanel.names[ details[i].getPriority()];
                     String with = GameEngine.getInstance().getString2(R.string.wxol_convoy_view_17_text);
                     String msg = details[i].getDescription();
                     
                     // Each segment is led by an "@{#...}" color token, and "@{#FFFFFFFF}"
                     // switches back between segments. The first token is built from chars, which
                     // works because the left operand is already a String, so the chars append
                     // instead of adding up numerically.
                     RichTextLabel cm = new RichTextLabel("@" + '{'+'#'+"FFFFFF00" + '}' + onTitle + "@{#FFFFFFFF}" + refer + 
                        "@{#FF00FF00}" + forTitle + "@{#FFFFFFFF}" + is + 
                        "@{#" + priorityColor + "}" + priorityName + "@{#FFFFFFFF}," +
                        with + msg, 0xffffffff, 18);
                     cm.setFullWidth(true);
                     cm.setWrapHeight(true);
                     convoyView.chatView.addPage(cm);
                     // The pages are refreshed after every message, not once after the loop.
                     convoyView.chatView.refreshPages();
                  }
               }               
            }
            break;
         }         
         // Single convoy update: it replaces the node of the first marker with the same getSize().
         // Unlike 0x3404 it does not call computeX, and it ignores unknown convoys.
         case 0x3406 :
         {
            NodeRecord convoy = new NodeRecord();
            packet.readBody(convoy);
            
            for (Iterator marker = convoyView.convoys.iterator(); marker.hasNext();)
            {
               ConvoyMarker convoyMarker = (ConvoyMarker) marker.next();
               if(convoyMarker.convoy.getSize() == convoy.getSize())
               {
                  convoyMarker.convoy = convoy;
                  break;
               }
            }
            break;
         }

         default :
            break;
      }
      // Every opcode, including unknown ones, marks the event done after the switch.
      event.markDone();
   }
}

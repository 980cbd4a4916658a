/*
 * Asks the server for the first convoy action by sending a packet with opcode 0x340a whose node
 * record has kind 0 and flag 1. It then marks the button event handled.
 */
package tx.ui;

import com.game.app.GameEngine;

class ClaimFirstListener implements Action
{
   final ConvoyView convoyView;

   ClaimFirstListener(ConvoyView view)
   {
      convoyView = view;
   }

   @Override
   public void run(Event event)
   {
      Packet packet = Packet.createWithOpcode((short)0x340a);
      
      NodeRecord convoyNode = new NodeRecord();
      
      // Kind 0 is the only thing that tells this request apart from ClaimSecondListener, which
      // sends the same opcode with kind 1.
      convoyNode.setKind((byte)0);
      convoyNode.addFlags(1);
      packet.writeBody(convoyNode);
      
      GameEngine.getInstance().getSession().send(packet);
      event.markDone();    
   }
}

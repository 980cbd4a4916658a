/*
 * Asks the server for the second convoy action by sending opcode 0x340a with a node record of kind
 * 1 and flag 1. It then marks the button event handled.
 */
package tx.ui;

import com.game.app.GameEngine;

class ClaimSecondListener implements Action
{
   final ConvoyView convoyView;

   ClaimSecondListener(ConvoyView view)
   {
      convoyView = view;
   }

   @Override
   public void run(Event event)
   {
      Packet packet = Packet.createWithOpcode((short)0x340a);
      
      NodeRecord convoyNode = new NodeRecord();
      
      // Kind 1 is the only thing that tells this request apart from ClaimFirstListener's kind 0
      // request on the same opcode.
      convoyNode.setKind((byte)1);
      convoyNode.addFlags(1);
      packet.writeBody(convoyNode);
      
      GameEngine.getInstance().getSession().send(packet);
      event.markDone();
   }
}

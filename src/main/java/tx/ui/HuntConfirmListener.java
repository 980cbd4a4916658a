/*
 * Passed by HuntLockListener as the confirm action; it sends a packet built only from opcode
 * 0x401E through the game session.
 */
package tx.ui;

import com.game.app.GameEngine;

class HuntConfirmListener implements Action
{
   final HuntLockListener owner;

   HuntConfirmListener(HuntLockListener owner)
   {
      this.owner = owner;
   }

   @Override
   public void run(Event evt)
   {
      GameEngine.getInstance().getSession().send(Packet.createWithOpcode((short) 0x401E));
   }
}

/*
 * Sends a packet built only from opcode 0x4017 through the game session and marks the event done,
 * with no local check first.
 */
package tx.ui;

import com.game.app.GameEngine;

class HuntRequestListener implements Action
{
   final HuntPanel owner;

   HuntRequestListener(HuntPanel owner)
   {
      this.owner = owner;
   }

   @Override
   public void run(Event evt)
   {
      GameEngine.getInstance().getSession().send(Packet.createWithOpcode((short) 0x4017));
      evt.markDone();

   }
}

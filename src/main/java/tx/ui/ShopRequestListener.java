/*
 * Turns FateSwapHandler off, then sends opcode 0x401B with a LineData body set to left offset 4
 * and flag 1. Swapping stays off until FatePanel attaches again.
 */
package tx.ui;

import com.game.app.GameEngine;

class ShopRequestListener implements Action
{
   final FatePanel owner;

   ShopRequestListener(FatePanel owner)
   {
      this.owner = owner;
   }

   @Override
   public void run(Event e)
   {
      FateSwapHandler.setEnabled(false);
      Packet packet = Packet.createWithOpcode((short) 0x401B);
      LineData lineData = new LineData();
      lineData.setLeftOffset((byte) 4);
      lineData.addFlags(1);
      packet.writeBody(lineData);
      GameEngine.getInstance().getSession().send(packet);
   }
}

/*
 * Checks the player's getSize value before sending opcode 0x4019: below 40000 it shows a toast and
 * leaves the event unmarked; at 40000 or more it sends the packet and marks the event done.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class HuntCostListener implements Action
{
   final HuntPanel owner;

   HuntCostListener(HuntPanel owner)
   {
      this.owner = owner;
   }

   @Override
   public void run(Event evt)
   {
      if (PlayerState.INSTANCE.getPlayerData().getSize() < 40000)
      {
         GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_4_text));
      }
      else
      {
         GameEngine.getInstance().getSession().send(Packet.createWithOpcode((short) 0x4019));
         evt.markDone();
      }

   }
}

/*
 * Gates a confirm prompt: the player's getCount must be at least 100 and the fourth reward slot,
 * index 3, must still be locked; otherwise one of two toasts is shown. Confirming runs
 * HuntConfirmListener.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class HuntLockListener implements Action
{
   final HuntPanel owner;

   HuntLockListener(HuntPanel owner)
   {
      this.owner = owner;
   }

   @Override
   public void run(Event evt)
   {
      if (PlayerState.INSTANCE.getPlayerData().getCount() < 100)
      {
         GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_7_text));
      }
      else if (((HuntPanel.HuntSlotView) owner.rewardSlots[3].getForeground()).unlocked)
      {
         GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_8_text));
      }
      else
      {
         Dialogs.showConfirm(GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_9_text), new HuntConfirmListener(this), null);
      }
   }
}

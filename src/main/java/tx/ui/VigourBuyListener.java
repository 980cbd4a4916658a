/*
 * Handler VigourBuyPanel registers for IconRef.encodeId((short)8200): onFinish runs first,
 * creating loadingIcon if needed and setting vigourGain, so the floated message shows the current
 * getBuyVigourValue; when getBuyVigourCount is 0 the panel closes and a text appears.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class VigourBuyListener implements Action {
   final VigourBuyPanel panel;

   VigourBuyListener(VigourBuyPanel vigourBuyPanel) {
      this.panel = vigourBuyPanel;
   }

   @Override
   public void run(Event event) {
      this.panel.onFinish();
      this.panel.loadingIcon.addMessage(GameEngine.getInstance().getString2(R.string.wxol_get) + this.panel.vigourGain + GameEngine.getInstance().getString2(R.string.wxol_vigour_text));
      if(GameState.instance.functionData.getBuyVigourCount() == 0) {
         this.panel.close();
         NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_func_buy_vigour_2_text));
      }

      event.markDone();
   }
}

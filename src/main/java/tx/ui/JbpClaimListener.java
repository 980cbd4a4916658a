/*
 * Handler that JbpPanel registers for id IconRef.encodeId((short)8200): it calls onFinish first,
 * which creates loadingIcon if null and re-enables the use button, then floats the gained amount;
 * when getBuyMoneyCount is 0 it closes the panel and shows a text.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class JbpClaimListener implements Action {
   final JbpPanel panel;

   JbpClaimListener(JbpPanel jbpPanel) {
      this.panel = jbpPanel;
   }

   @Override
   public void run(Event event) {
      this.panel.onFinish();
      this.panel.loadingIcon.addMessage(GameEngine.getInstance().getString2(R.string.wxol_get) + GameState.instance.functionData.getBuyMoneyValue() + GameEngine.getInstance().getString2(R.string.wxol_game_money_text));
      if(GameState.instance.functionData.getBuyMoneyCount() == 0) {
         this.panel.close();
         NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_jbp_3_text));
      }

      event.markDone();
   }
}

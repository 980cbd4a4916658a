/*
 * Hides the owning reward dialog's countdown view and sets its time label to a localized prefix
 * followed by a fixed zero-seconds suffix.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class CountdownTickHandler implements Action {
    final RewardDialog owner;
    
    CountdownTickHandler(RewardDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void run(Event event) {
        owner.countdownView.setVisible(false);
        owner.timeLabel.setText(new StringBuilder(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_csf_freeC_13_text))).append(" 0秒 ").toString());
    }
}

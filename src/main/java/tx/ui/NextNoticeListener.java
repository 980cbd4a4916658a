/*
 * Moves NoticeDialogPanel to the next notice, rewrites the "(n/total)" title and redraws through
 * setNotice then refreshView.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class NextNoticeListener implements Action {
   final NoticeDialogPanel panel;

   NextNoticeListener(NoticeDialogPanel noticeDialogPanel) {
      this.panel = noticeDialogPanel;
   }

   @Override
   public void run(Event event) {
      // With 3 notices, index 2 fails 2 < 2, so the last notice is a stop and the index never
      // passes the end.
      if(this.panel.index < this.panel.notices.size() - 1) {
         ++this.panel.index;
         this.panel.titleLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_small_notice) + " (" + (this.panel.index + 1) + "/" + this.panel.notices.size() + ")");
         this.panel.setNotice((ItemData3)this.panel.notices.get(this.panel.index), (Attachable)null);
         this.panel.refreshView();
      }

      event.markDone();
   }
}

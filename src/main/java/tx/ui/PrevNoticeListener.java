/*
 * Moves NoticeDialogPanel back one notice, rewrites the "(n/total)" title and redraws; at the
 * first notice it only marks the event done.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class PrevNoticeListener implements Action {
   final NoticeDialogPanel panel;

   PrevNoticeListener(NoticeDialogPanel noticeDialogPanel) {
      this.panel = noticeDialogPanel;
   }

   @Override
   public void run(Event event) {
      // At index 0 the check fails, so the index never goes below zero.
      if(this.panel.index > 0) {
         --this.panel.index;
         this.panel.titleLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_small_notice) + " (" + (this.panel.index + 1) + "/" + this.panel.notices.size() + ")");
         this.panel.setNotice((ItemData3)this.panel.notices.get(this.panel.index), (Attachable)null);
         this.panel.refreshView();
      }

      event.markDone();
   }
}

/*
 * Action-button handler: closes parentPanel if set, then runs a FunctionActionTask with the
 * button, currentNotice's weight and the dialog instance; it never marks the event done.
 */
package tx.ui;

class NoticeGotoListener implements Action {
   final NoticeDialogPanel panel;

   NoticeGotoListener(NoticeDialogPanel noticeDialogPanel) {
      this.panel = noticeDialogPanel;
   }

   @Override
   public void run(Event event) {
      if(this.panel.parentPanel != null) {
         this.panel.parentPanel.close();
      }

      FunctionActionTask task = new FunctionActionTask(this.panel.actionButton, this.panel.currentNotice.getWeight(), NoticeDialogPanel.instance);
      task.run(null);
   }
}

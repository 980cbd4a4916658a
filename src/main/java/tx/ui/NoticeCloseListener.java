/*
 * Close-button action for NoticeDialogPanel that closes the panel and marks the event as handled.
 */
package tx.ui;

class NoticeCloseListener implements Action {
   final NoticeDialogPanel panel;

   NoticeCloseListener(NoticeDialogPanel noticeDialogPanel) {
      this.panel = noticeDialogPanel;
   }

   @Override
   public void run(Event event) {
      this.panel.close();
      event.markDone();
   }
}

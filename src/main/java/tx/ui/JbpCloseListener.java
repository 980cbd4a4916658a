/*
 * Action holding a JbpPanel that only marks the event as handled.
 */
package tx.ui;

class JbpCloseListener implements Action {
   final JbpPanel panel;

   JbpCloseListener(JbpPanel jbpPanel) {
      this.panel = jbpPanel;
   }

   @Override
   public void run(Event event) {
      event.markDone();
   }
}

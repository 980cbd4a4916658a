/*
 * Tab-selection action: runs TabPanel.onFinish again, then marks the event done when one was
 * given.
 */
package tx.ui;

class UpdateListener implements Action {
  final TabPanel panel;

  UpdateListener(TabPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run(Event event) {
    panel.onFinish();
    if (event != null) event.markDone();
  }
}

/*
 * Resets the shared tab panel to its first tab from the result page and marks the event done.
 */
package tx.ui;

class ResultResetListener implements Action {
  final ResultPanel panel;

  ResultResetListener(ResultPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run(Event event) {
    TabPanel.instance.resetTab();
    event.markDone();
  }
}

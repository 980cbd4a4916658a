/*
 * Returns the shared tab panel to its first tab, then marks the event done.
 */
package tx.ui;

class AltResetListener implements Action {
  final AltRewardPanel page;

  AltResetListener(AltRewardPanel page) {
    this.page = page;
  }

  @Override
  public void run(Event event) {
    TabPanel.instance.resetTab();
    event.markDone();
  }
}

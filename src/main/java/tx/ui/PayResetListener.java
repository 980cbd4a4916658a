/*
 * Resets the shared tab panel from the pay page's header button and marks the event done.
 */
package tx.ui;

class PayResetListener implements Action {
  final RewardPayPanel page;

  PayResetListener(RewardPayPanel page) {
    this.page = page;
  }

  @Override
  public void run(Event event) {
    TabPanel.instance.resetTab();
    event.markDone();
  }
}

/*
 * Action that holds a reward row and, when run, only marks the event done.
 */
package tx.ui;

class RowCloseListener implements Action {
  final AltRewardPanel.AltRewardRow row;

  RowCloseListener(AltRewardPanel.AltRewardRow row) {
    this.row = row;
  }

  @Override
  public void run(Event event) {
    event.markDone();
  }
}

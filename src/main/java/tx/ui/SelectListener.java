/*
 * Registered with BagManager by TabPanel; it reads the current target id and passes it to
 * onRewardClaimed.
 */
package tx.ui;

class SelectListener implements Action {
  final TabPanel panel;

  SelectListener(TabPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run(Event event) {
    short targetId = BagManager.INSTANCE.getTarget().targetId;
    panel.onRewardClaimed(targetId);
  }
}

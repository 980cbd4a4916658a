/*
 * If the first-pay state is 2 this calls refreshTabState; otherwise it asks the tab-5 page to
 * handle a pay click.
 */
package tx.ui;

class RefreshListener2 implements Action {
  final TabPanel panel;

  RefreshListener2(TabPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run(Event event) {
    MyPayInfo payStats = BagManager.INSTANCE.getStats();
    if (payStats.getFirstPayState() == 2) {
      panel.refreshTabState();
    } else {
      ((PaySlotsWindow) panel.tabHost.getBody(5)).onPayClicked();
    }
  }
}

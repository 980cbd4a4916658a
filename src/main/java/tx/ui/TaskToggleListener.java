/*
 * Action on the panel title that switches between folded (state 1, list hidden, titles[1]) and
 * open (state 0); opening also lets updateTabs choose and rebuild a tab and refreshes both pagers.
 */
package tx.ui;

class TaskToggleListener implements Action {

    final MissionPanel panel;

    TaskToggleListener(MissionPanel mp) {
        panel = mp;
    }

    @Override
    public void run(Event event) {
        if (panel.state == 0) {
            panel.state = 1;
            panel.list.setVisible(false);
            panel.titleLabel.setText(MissionPanel.titles[1]);
        } else {
            panel.state = 0;
            panel.list.setVisible(true);
            // The list is already visible here, so updateTabs skips its own title reset; the title
            // is therefore set afterwards.
            panel.updateTabs();
            panel.titleLabel.setText(MissionPanel.titles[0]);
            panel.firstList.refreshPages();
            panel.secondList.refreshPages();
        }
        event.markDone();
    }
}

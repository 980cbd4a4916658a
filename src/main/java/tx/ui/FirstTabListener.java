/*
 * Action for the first tab button. If the list is hidden, it shows it and resets state and title
 * to the open values, then focuses it. Only when the first tab was not already current does it
 * swap the enabled buttons and visible pagers and rebuild rows.
 */
package tx.ui;

class FirstTabListener implements Action {

    final MissionPanel panel;

    FirstTabListener(MissionPanel mp) {
        panel = mp;
    }

    @Override
    public void run(Event event) {
        if (!panel.list.isVisible()) {
            panel.list.setVisible(true);
            panel.state = 0;
            panel.titleLabel.setText(MissionPanel.titles[0]);
        }
        panel.list.requestFocus();

        if (!panel.buttons[0].getEnabled()) {
            panel.buttons[0].setEnabled2(true);
            panel.buttons[1].setEnabled2(false);
            panel.firstList.setVisible(true);
            panel.secondList.setVisible(false);
            panel.rebuildList();
        }
        event.markDone();
    }
}

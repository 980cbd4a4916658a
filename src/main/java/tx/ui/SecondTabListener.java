/*
 * Action for the second tab button. If the list is hidden, it shows it and resets state and title,
 * then focuses it. Only when the second tab was not already current does it swap the enabled
 * buttons and visible pagers and rebuild rows.
 */
package tx.ui;

class SecondTabListener implements Action {

    final MissionPanel panel;

    SecondTabListener(MissionPanel mp) {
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

        if (!panel.buttons[1].getEnabled()) {
            panel.buttons[1].setEnabled2(true);
            panel.buttons[0].setEnabled2(false);
            panel.firstList.setVisible(false);
            panel.secondList.setVisible(true);
            panel.rebuildList();
        }
        event.markDone();
    }
}

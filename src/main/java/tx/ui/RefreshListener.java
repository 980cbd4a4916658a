/*
 * Action that rebuilds the current tab of the mission panel, without marking its event done.
 */
package tx.ui;

class RefreshListener implements Action {

    final MissionPanel panel;

    RefreshListener(MissionPanel mp) {
        panel = mp;
    }

    @Override
    public void run(Event event) {
        panel.rebuildList();
    }
}

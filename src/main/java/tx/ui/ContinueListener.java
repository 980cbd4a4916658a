/*
 * Action that gives the mission panel's list focus when the list lacks it, then marks the event
 * done.
 */
package tx.ui;

class ContinueListener implements Action {

    final MissionPanel panel;

    ContinueListener(MissionPanel mp) {
        panel = mp;
    }

    @Override
    public void run(Event event) {
        if (!panel.list.isFocused()) {
            panel.list.requestFocus();
        }
        event.markDone();
    }
}

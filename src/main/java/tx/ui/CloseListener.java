/*
 * Action that only marks its event done and does nothing else.
 */
package tx.ui;

class CloseListener implements Action {

    final MissionPanel panel;

    CloseListener(MissionPanel mp) {
        panel = mp;
    }

    @Override
    public void run(Event event) {
        event.markDone();
    }
}

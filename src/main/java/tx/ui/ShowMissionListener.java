/*
 * Action that attaches the singleton mission dialog, creating it on first use, then consumes the
 * event.
 */
package tx.ui;

class ShowMissionListener implements Action {

    final MissionPanel panel;

    ShowMissionListener(MissionPanel mp) {
        panel = mp;
    }

    @Override
    public void run(Event event) {
        MissionDialog.getInstance().attach();
        event.markDone();
    }
}

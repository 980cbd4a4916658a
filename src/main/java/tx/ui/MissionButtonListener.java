/*
 * Detaches the MissionPanel2 it was built with when the close action runs, marking the event done.
 */
package tx.ui;

class MissionButtonListener implements Action {
    final MissionPanel2 panel;

    MissionButtonListener(MissionPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void run(Event e) {
        // 关闭面板
        this.panel.detach2();
        e.markDone();
    }
}

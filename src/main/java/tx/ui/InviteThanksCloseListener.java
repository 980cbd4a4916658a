/*
 * Detaches the shared invite-thanks panel instance when its close action runs, then marks the
 * event done.
 */
package tx.ui;

class InviteThanksCloseListener implements Action {
    final InviteThanksPanel panel;

    InviteThanksCloseListener(InviteThanksPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run(Event e) {
        // 关闭面板
        InviteThanksPanel.instance.detach2();
        e.markDone();
    }
}

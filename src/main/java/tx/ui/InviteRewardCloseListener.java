/*
 * Detaches the shared invite-reward panel instance when its close action runs, then marks the
 * event done.
 */
package tx.ui;

class InviteRewardCloseListener implements Action {
    final InviteRewardPanel panel;

    InviteRewardCloseListener(InviteRewardPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run(Event e) {
        // 关闭面板
        InviteRewardPanel.instance.detach2();
        e.markDone();
    }
}

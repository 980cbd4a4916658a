/*
 * Closes the guild settings dialog without sending anything, then marks the event as handled.
 */
package tx.ui;

// 公会设置对话框按钮与事件
class GuildSettingCancelListener implements Action {
    final GuildSettingDialog dialog;

    GuildSettingCancelListener(GuildSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run(Event event) {
        this.dialog.detach2();
        event.markDone();
    }
}

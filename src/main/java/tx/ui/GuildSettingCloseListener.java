/*
 * Serves the dialog's close button: it detaches the guild settings dialog without sending anything
 * and marks the event handled.
 */
package tx.ui;

// 公会设置对话框按钮与事件
class GuildSettingCloseListener implements Action {
    final GuildSettingDialog dialog;

    GuildSettingCloseListener(GuildSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run(Event event) {
        this.dialog.detach2();
        event.markDone();
    }
}

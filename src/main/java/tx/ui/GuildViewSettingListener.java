/*
 * Opens the settings dialog for the guild this panel shows. The record is set before refreshFields
 * so the inputs show its values, then setKeepAttachedAndSync(true) is called on the dialog.
 */
package tx.ui;

// 公会查询界面事件监听器
class GuildViewSettingListener implements Action {
    final GuildViewPanel panel;

    GuildViewSettingListener(GuildViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run(Event event) {
        // If panel.guild is null, refreshFields leaves the inputs holding their previous text.
        GuildSettingDialog.INSTANCE.setGuildInfo(this.panel.guild);
        GuildSettingDialog.INSTANCE.refreshFields();
        GuildSettingDialog.INSTANCE.setKeepAttachedAndSync(true);
        event.markDone();
    }
}

/*
 * Set as the tab selection listener. It only marks a non-null event as handled.
 */
package tx.ui;

// 公会查询界面事件监听器
class GuildViewCloseListener implements Action {
    final GuildViewPanel panel;

    GuildViewCloseListener(GuildViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run(Event event) {
        if (event != null) {
            event.markDone();
        }

    }
}

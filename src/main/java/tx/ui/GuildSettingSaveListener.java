/*
 * Sends the edited guild settings. It reads the three dialog inputs, packs them into an ItemData4
 * through the setters that refreshFields reads from, sends the packet, closes the dialog and
 * queues an effect.
 */
package tx.ui;

import com.game.app.GameEngine;

// 公会设置对话框按钮与事件
class GuildSettingSaveListener implements Action {
    final GuildSettingDialog dialog;

    GuildSettingSaveListener(GuildSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run(Event event) {
        String name = this.dialog.nameInput.getText();
        String notice = this.dialog.noticeInput.getText();
        String option = this.dialog.optionInput.getText();
        Packet packet = Packet.createWithOpcode((short) 12549);
        ItemData4 request = new ItemData4();
        request.setIconPath(name);
        request.setSoundPath(notice);
        request.setTooltip(option);
        request.addFlags(5632);
        packet.writeBody(request);
        GameEngine.getInstance().getSession().send(packet);
        this.dialog.detach2();
        // The second code matches one of the incoming packets that GuildViewPanel binds to its
        // GuildPacketHandler.
        EffectBar.addEffect((short) 12549, (short) 12581);
        event.markDone();
    }
}

/*
 * Handles event 4106 for ForgePanel4, which binds it in its constructor. When the selected
 * server's entry has a positive value, it registers effect 4101/4102 and sends a 4101 packet built
 * from the player's level and SdkConfig.spId. Otherwise it hands the event to the panel's
 * confirmListener.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.SdkConfig;

class ForgeConfirmListener implements Action {
    final ForgePanel4 forgePanel;

    ForgeConfirmListener(ForgePanel4 forgePanel4) {
        forgePanel = forgePanel4;
    }

    @Override
    public void run(Event event) {
        // The entry is found by treating selectedLevel as an id in serverInfo, so the index is
        // only meaningful when that id is present there.
        int index = forgePanel.serverInfo.indexOfId(forgePanel.selectedLevel);
        if (forgePanel.serverInfo.getValues()[index] > 0) {
            EffectBar.addEffect((short) 4101, (short) 4102);
            Packet packet = Packet.createWithOpcode((short) 4101);
            PlayerProfile playerdata = new PlayerProfile();
            playerdata.setLevel(PlayerProfile.getInstance().getLevel());
            playerdata.setExtra(SdkConfig.spId);
            // Flags 16 and 512 are added to the fresh profile, and the packet size is taken from
            // the copied level before the body is written.
            playerdata.addFlags(16);
            playerdata.addFlags(512);
            packet.setSize(playerdata.getLevel());
            packet.writeBody(playerdata);
            GameEngine.getInstance().getSession().sendPacket(packet);
        } else {
            forgePanel.confirmListener.run(event);
        }
    }
}

/*
 * Sends the class-select dialog's choice as an 8192 request over the engine session, carrying the
 * entered name, a value from the index parity and a class id, then reports role info to the SDK.
 * It never marks the event done.
 */
package tx.ui;

import com.game.app.GameEngine;

class ServerEnterHandler implements ActionListener {
	final ClassSelectDialog dialog;

  ServerEnterHandler(ClassSelectDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run(Event event) {
    EffectBar.addEffect((short) 8192, (short) 8193);
    Packet packet = Packet.createWithOpcode((short) 8192);
    ItemData2 itemData2 = new ItemData2();
    itemData2.setTitle(this.dialog.nameInput.getText());
    itemData2.addFlags(4);
    // selectedIndex encodes two choices: its parity gives the power value and half of it picks
    // from classIds, so index 5 gives power 1 and classIds[2].
    itemData2.setPower((short) (byte) (this.dialog.selectedIndex % 2));
    itemData2.addFlags(32);
    itemData2.setKind(ClassSelectDialog.classIds[this.dialog.selectedIndex >> 1]);
    itemData2.addFlags(16);
    // The packet size is taken from the shared PlayerProfile's level.
    packet.setSize(PlayerProfile.getInstance().getLevel());
    packet.writeBody(itemData2);
    // Goes through the GameEngine session, not PacketSender like the login requests.
    GameEngine.getInstance().getSession().send(packet);
    SdkHelper.submitRoleInfo(2);
  }
}

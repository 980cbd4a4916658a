/*
 * Handles the 0x1004 reply while the login screen is up: decodes its body into ItemData, hands it
 * to the main screen, swaps login for main, and removes the 0x1004 EffectBar entry.
 */
package tx.ui;

class LoginResultHandler implements Action {
	final LoginScreen owner;

  LoginResultHandler(LoginScreen screen) {
    owner = screen;
  }

  @Override
  public void run(Event event) {
    // Throws ClassCastException unless the bound event is a ReceivedPacket.
    Packet that = ((ReceivedPacket) event).packet;
    ItemData itemData = new ItemData();
    that.readBody(itemData);
    MainScreen.getInstance().sendPacket(itemData);
    owner.detach2();
    MainScreen.getInstance().setKeepAttachedAndSync(true);
    EffectBar.removeEffect((short) 0x1004);
    event.markDone();
  }
}

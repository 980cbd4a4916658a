/*
 * Handles the 0x1004 reply while the register screen is up: decodes ItemData, gives it to the main
 * screen, replaces the register screen with it, and removes the 0x1002 entry that
 * SubmitRegisterHandler added.
 */
package tx.ui;

class RegisterResultHandler implements Action {
	final RegisterScreen owner;

  RegisterResultHandler(RegisterScreen screen) {
    owner = screen;
  }

  @Override
  public void run(Event event) {
    // Throws ClassCastException unless the bound event is a ReceivedPacket.
    Packet packet = ((ReceivedPacket) event).packet;
    ItemData itemData = new ItemData();
    packet.readBody(itemData);
    MainScreen.getInstance().sendPacket(itemData);
    owner.detach2();
    MainScreen.getInstance().setKeepAttachedAndSync(true);
    EffectBar.removeEffect((short) 0x1002);
    event.markDone();
  }
}

/*
 * Quick-enter button handler: adds an EffectBar entry keyed 0x100D and 0x100B, then sends a 0x100D
 * request on channel 0x100 carrying only the SDK id. The 0x100B reply goes to VersionCheckHandler,
 * which hides the EffectBar.
 */
package tx.ui;

import com.game.app.SdkConfig;

class QuickEnterHandler implements Action {
	final LoginScreen owner;

  QuickEnterHandler(LoginScreen screen) {
    owner = screen;
  }

  @Override
  public void run(Event event) {
    EffectBar.addEffect((short) 0x100D, (short) 0x100B);
    Packet packet = Packet.createWithOpcode((short) 0x100D);
    packet.setChannel((short) 0x100);
    PlayerProfile profile = new PlayerProfile();
    profile.setExtra(SdkConfig.spId);
    // Flag 512 marks the extra field, as in the login and register requests.
    profile.addFlags(512);
    packet.writeBody(profile);
    PacketSender.getInstance().send(packet);
    event.markDone();
  }
}

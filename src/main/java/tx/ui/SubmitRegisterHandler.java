/*
 * Validates the register screen's account and password, showing one error dialog per failed check,
 * and otherwise sends a 0x1000 registration request with phone number, device id and SDK id. Every
 * branch marks the event handled.
 */
package tx.ui;

import com.game.app.SdkConfig;

class SubmitRegisterHandler implements Action {
	final RegisterScreen owner;

  SubmitRegisterHandler(RegisterScreen screen) {
    owner = screen;
  }

  @Override
  public void run(Event event) {
    String account = owner.accountField.getText();
    String password = owner.passwordField.getText();
    // Emptiness is tested first, so a blank field gets the empty message rather than the length
    // message.
    if ((account.length() == 0) || (password.length() == 0)) {
      Dialogs.show("帐号密码必须是不能为空!");
      event.markDone();
    } else if (!account.matches("^[a-z0-9_-]{6,12}$")) {
      Dialogs.show("帐号的长度必须是6-12位的字母下划线和数字组成!");
      event.markDone();
    } else if (!password.matches("^[a-z0-9_-]{6,12}$")) {
      Dialogs.show("密码的长度必须是6-12位的字母下划线和数字组成!");
      event.markDone();
    } else {
      // RegisterResultHandler removes the 0x1002 part of this entry when the 0x1004 reply arrives.
      EffectBar.addEffect((short) 0x1000, (short) 0x1002);
      Packet packet = Packet.createWithOpcode((short) 0x1000);
      packet.setChannel((short) 0x100);
      PlayerProfile profile = new PlayerProfile();
      // Each field is paired with its own flag bit: title 1, subtitle 2, description 8, url 64,
      // extra 512.
      profile.setTitle(account);
      profile.addFlags(1);
      profile.setSubtitle(password);
      profile.addFlags(2);
      profile.setDescription(SdkConfig.phoneNumber);
      profile.addFlags(8);
      profile.setUrl(SdkConfig.deviceId);
      profile.addFlags(64);
      profile.setExtra(SdkConfig.spId);
      profile.addFlags(512);
      packet.writeBody(profile);
      PacketSender.getInstance().send(packet);
      event.markDone();
    }
  }
}

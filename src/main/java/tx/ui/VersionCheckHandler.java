/*
 * Handles the 0x100B reply: reads a version flag and a package URL, and offers an update through a
 * confirm dialog. Value 1 makes the update required, so confirming opens the URL and exits; any
 * other value makes it optional, so confirming only opens the URL.
 */
package tx.ui;

class VersionCheckHandler implements Action {
	final LoginScreen owner;

  VersionCheckHandler(LoginScreen screen) {
    owner = screen;
  }

  @Override
  public void run(Event event) {
    Packet packet = ((ReceivedPacket) event).packet;
    NameValueRecord nameValueRecord = new NameValueRecord();
    packet.readBody(nameValueRecord);
    short version = nameValueRecord.getValue();
    String packageUrl = nameValueRecord.getName();
    if (version == 1) {
      // Neither dialog is given a cancel action.
      Dialogs.showConfirm("客户端的版本过低,必须更新版本后才可进入游戏?", new UpdateAndEnterHandler(this, packageUrl), null);
    } else {
      Dialogs.showConfirm("您的客户端较旧,更新可获更好的游戏体验!", new SkipUpdateHandler(this, packageUrl), null);
    }
    // Hides the EffectBar that QuickEnterHandler showed before its request.
    EffectBar.hideIfShown();
    event.markDone();
  }
}

/*
 * Main-screen confirm handler: detaches the main screen, re-attaches the login singleton, calls
 * SdkHelper.logout2 and marks the event handled.
 */
package tx.ui;

class ReturnToStartHandler implements Action {
	final MainScreen owner;

  ReturnToStartHandler(MainScreen screen) {
    owner = screen;
  }

  @Override
  public void run(Event event) {
    owner.detach2();
    LoginScreen.instance.setKeepAttachedAndSync(true);
    SdkHelper.logout2();
    event.markDone();
  }
}

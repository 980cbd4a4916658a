/*
 * Start-button handler: begins SDK login through SdkHelper.login2 and marks the event handled.
 */
package tx.ui;

class ShowHelpHandler implements Action {
	final LoginScreen owner;

  ShowHelpHandler(LoginScreen screen) {
    owner = screen;
  }

  @Override
  public void run(Event event) {
    SdkHelper.login2();
    event.markDone();
  }
}

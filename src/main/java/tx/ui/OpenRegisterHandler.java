/*
 * Register-account button handler: detaches the login screen, attaches the RegisterScreen
 * singleton with keep-attached on, and marks the event handled.
 */
package tx.ui;

class OpenRegisterHandler implements Action {
	final LoginScreen owner;

  OpenRegisterHandler(LoginScreen screen) {
    owner = screen;
  }

  @Override
  public void run(Event event) {
    owner.detach2();
    RegisterScreen.INSTANCE.setKeepAttachedAndSync(true);
    event.markDone();
  }
}

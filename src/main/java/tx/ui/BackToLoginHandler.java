/*
 * Leaves the register screen for the login screen by detaching the owner, re-attaching the login
 * singleton with keep-attached on, then marking the event handled.
 */
package tx.ui;

class BackToLoginHandler implements Action {
	final RegisterScreen owner;

  BackToLoginHandler(RegisterScreen screen) {
    owner = screen;
  }

  @Override
  public void run(Event event) {
    owner.detach2();
    LoginScreen.instance.setKeepAttachedAndSync(true);
    event.markDone();
  }
}

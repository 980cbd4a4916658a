/*
 * Answers a touch with a dialog saying the feature is not yet open, then marks the event handled.
 */
package tx.ui;

class ComingSoonHandler implements Action {
	final LoginScreen owner;

  ComingSoonHandler(LoginScreen screen) {
    owner = screen;
  }

  @Override
  public void run(Event event) {
    Dialogs.show("当前功能未开放!");
    event.markDone();
  }
}

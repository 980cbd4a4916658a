/*
 * Closes the class-select dialog by detaching it, re-attaches the MainScreen singleton (creating
 * it on first use), then marks the event handled.
 */
package tx.ui;

class BackToMainHandler implements Action {
	final ClassSelectDialog dialog;

  BackToMainHandler(ClassSelectDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run(Event event) {
    dialog.detach2();
    MainScreen.getInstance().setKeepAttachedAndSync(true);
    event.markDone();
  }
}

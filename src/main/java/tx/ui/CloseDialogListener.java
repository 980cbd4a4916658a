/*
 * Closes the owning player options dialog, then marks the event handled.
 */
package tx.ui;

class CloseDialogListener implements Action {
    final PlayerOptionsDialog dialog;

    CloseDialogListener(PlayerOptionsDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void run(Event e) {
        dialog.detach2();
        e.markDone();
    }
}

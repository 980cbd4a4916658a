/*
 * Detaches its owning dialog when fired and marks the event handled; it serves as the dialog's
 * default close action.
 */
package tx.ui;

class DefaultCloseListener implements Action {
    final NpcDialog2 dialog;

    DefaultCloseListener(NpcDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run(Event e) {
        dialog.detach2();
        e.markDone();
    }
}

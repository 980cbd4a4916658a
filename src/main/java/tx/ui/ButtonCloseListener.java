/*
 * Detaches the dialog given at construction when fired and marks the event handled.
 */
package tx.ui;

class ButtonCloseListener implements Action {
    final NpcDialog2 dialog;

    ButtonCloseListener(NpcDialog2 npcBox) {
        this.dialog = npcBox;
    }

    @Override
    public void run(Event e) {
        dialog.detach2();
        e.markDone();
    }
}

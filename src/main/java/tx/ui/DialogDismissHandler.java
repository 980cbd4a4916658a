/*
 * Detaches the shared NpcDialog.instance, not the owner field, and then marks the event done.
 */
package tx.ui;

class DialogDismissHandler implements Action {
    DialogDismissHandler(NpcDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event event) {
        NpcDialog.instance.detach2();
        event.markDone();
    }

    final NpcDialog owner;
}

/*
 * Only marks the event done; NpcDialog uses it as the dialog's own scroll action.
 */
package tx.ui;

class DialogCloseHandler implements Action {
    DialogCloseHandler(NpcDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event event) {
        event.markDone();
    }

    final NpcDialog owner;
}

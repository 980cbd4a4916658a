/*
 * Closes the ArenaPanel singleton rather than the stored owner, and marks the event done.
 */
package tx.ui;

class CloseOwnerListener implements Action {
    final ArenaPanel owner;

    CloseOwnerListener(ArenaPanel owner) {
        this.owner = owner;
    }

    public void run(Event e) {
        ArenaPanel.instance.detach2();
        e.markDone();
    }
}

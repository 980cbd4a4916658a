/*
 * Opens the shared arena ranking dialog and marks the event handled.
 */
package tx.ui;

class ArenaOpenListener implements Action {
    final ArenaPanel owner;

    ArenaOpenListener(ArenaPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event e) {
        ArenaRankDialog.instance.setOpen(true);
        e.markDone();
    }
}

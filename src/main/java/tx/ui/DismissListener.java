/*
 * Takes taps on the arena panel's background and only marks each event done.
 */
package tx.ui;

class DismissListener implements Action {
    final ArenaPanel owner;

    DismissListener(ArenaPanel arenaPanel) {
        this.owner = arenaPanel;
    }

    @Override
    public void run(Event event) {
        event.markDone();
    }
}

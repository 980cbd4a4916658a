/*
 * Opens the ExchangeWindow singleton and marks the event handled, whatever the owner panel is.
 */
package tx.ui;

class ShowFeatureListener implements Action {
    final ArenaPanel owner;

    ShowFeatureListener(ArenaPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event e) {
        ExchangeWindow.INSTANCE.setOpen(true);
        e.markDone();
    }
}

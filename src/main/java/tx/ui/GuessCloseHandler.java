/*
 * Close action for the guess panel: detaches the shared GuessPanel instance, not the stored owner,
 * and marks the triggering event done.
 */
package tx.ui;

class GuessCloseHandler implements Action {
    final GuessPanel owner;
    
    GuessCloseHandler(final GuessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event event) {
        GuessPanel.instance.detach2();
        event.markDone();
    }

}

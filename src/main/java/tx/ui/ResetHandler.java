/*
 * Detaches the player panel and clears its target, so the other buttons' targetId checks do
 * nothing until setPlayer runs again.
 */
package tx.ui;

class ResetHandler implements Action {
    final PlayerInfoPanel owner;

    ResetHandler(PlayerInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event event) {
        owner.detach2();
        owner.targetId = 0;
        owner.targetName = null;
        event.markDone();
    }

}

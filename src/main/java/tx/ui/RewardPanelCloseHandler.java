/*
 * Attaches the shared invite reward panel, which requests its reward text on attach, and marks the
 * event done; the stored dialog is not read.
 */
package tx.ui;

class RewardPanelCloseHandler implements Action {
    final RewardDialog owner;
    
    RewardPanelCloseHandler(RewardDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void run(Event event) {
        InviteRewardPanel2.instance.attach();
        event.markDone();
    }
}

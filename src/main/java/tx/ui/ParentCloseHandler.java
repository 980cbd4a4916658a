/*
 * Detaches the shared RewardDialog.INSTANCE, not the stored owner, and marks the event done.
 */
package tx.ui;

class ParentCloseHandler implements Action {
    final RewardDialog owner;
    
    ParentCloseHandler(RewardDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void run(Event event) {
        RewardDialog.INSTANCE.detach2();
        event.markDone();
    }
}

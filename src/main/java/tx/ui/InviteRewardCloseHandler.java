/*
 * Close action for the invite reward panel: detaches the shared instance, not the stored owner,
 * and marks the event done.
 */
package tx.ui;

class InviteRewardCloseHandler implements Action {
    final InviteRewardPanel2 owner;
    
    InviteRewardCloseHandler(final InviteRewardPanel2 owner) {
        this.owner = owner;
    }
    
    @Override
    public void run(Event event) {
        InviteRewardPanel2.instance.detach2();
        event.markDone();
    }
}

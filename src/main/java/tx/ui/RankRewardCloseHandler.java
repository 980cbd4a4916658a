/*
 * Close action for the rank reward panel: detaches the shared instance and marks the event done.
 */
package tx.ui;

class RankRewardCloseHandler implements Action {
    final RankRewardPanel owner;

    RankRewardCloseHandler(final RankRewardPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void run(Event event) {
        RankRewardPanel.instance.detach2();
        event.markDone();
    }
}

/*
 * Close action for the top-ten panel: detaches the shared instance and marks the event done.
 */
package tx.ui;

class Top10CloseHandler implements Action {
    final Top10RankPanel owner;
    
    Top10CloseHandler(Top10RankPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void run(Event event) {
        Top10RankPanel.instance.detach2();
        event.markDone();
    }
}

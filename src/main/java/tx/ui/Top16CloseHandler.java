/*
 * Close action for the top-sixteen panel: detaches the shared instance and marks the event done.
 */
package tx.ui;

class Top16CloseHandler implements Action {
    final Top16RankPanel owner;
    
    Top16CloseHandler(Top16RankPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void run(Event event) {
        Top16RankPanel.instance.detach2();
        event.markDone();
    }
}

/*
 * OK action of RewardDialog4: detaches the singleton, triggering its onDetached logic, and marks
 * the event done.
 */
package tx.ui;

class RewardSureHandler implements Action {
    final RewardDialog4 owner;

    RewardSureHandler(RewardDialog4 o) {
        owner = o;
    }

    @Override
    public void run(Event e) {
        RewardDialog4.INSTANCE.detach2();
        e.markDone();
    }
}

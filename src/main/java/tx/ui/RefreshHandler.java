/*
 * Any event it receives just reruns the owner's onFinish.
 */
package tx.ui;

class RefreshHandler implements Action {
    RefreshHandler(RewardCenter owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event event) {
        owner.onFinish();
    }

    final RewardCenter owner;
}

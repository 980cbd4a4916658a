/*
 * Holds a rank and a kind byte, and wraps them as either a reward-request Action or a submit
 * Action.
 */
package tx.ui;

public class RewardRequest {
    
    int rank;
    
    byte kind;

    public RewardRequest(int rank, byte type) {
        this.rank = rank;
        this.kind = type;
    }
    
    public Action asRewardHandler() {
        return new RewardRequestHandler(this);
    }

    public Action asSubmitHandler() {
        return new RewardSubmitHandler(this);
    }
}

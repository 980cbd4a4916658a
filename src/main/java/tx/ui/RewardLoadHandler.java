/*
 * Reads the reply's body into a new TaggedRecord, stores it as the dialog's rewardData and calls
 * onFinish so the reward rows are rebuilt from it.
 */
package tx.ui;

class RewardLoadHandler implements Action {
    RewardLoadHandler(CardRewardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event evt) {
        Packet pkt = ((ReceivedPacket) evt).packet;
        TaggedRecord rewardData = new TaggedRecord();
        pkt.readBody(rewardData);
        owner.rewardData = rewardData;
        owner.onFinish();
    }

    final CardRewardDialog owner;
}

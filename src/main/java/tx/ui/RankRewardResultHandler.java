/*
 * Handles opcodes 17427 and 17429 for the rank reward panel the same way. It replaces the owner's
 * result with a freshly read ModuleDescriptor and calls refreshRewards.
 */
package tx.ui;

class RankRewardResultHandler implements Action {
    final RankRewardPanel owner;

    RankRewardResultHandler(final RankRewardPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void run(Event event) {
        Packet packet = ((ReceivedPacket)event).packet;
        switch (packet.getOpcode()) {
            case 17427:
            case 17429: {
                owner.result = new ModuleDescriptor();
                packet.readBody(owner.result);
                owner.refreshRewards();
                break;
            }
        }
    }

}

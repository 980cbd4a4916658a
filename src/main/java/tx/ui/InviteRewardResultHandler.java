/*
 * Handles opcode 17433 for the invite reward panel. It replaces the panel's reward with a freshly
 * read NodeRecord3 and then calls refreshReward; other opcodes are ignored.
 */
package tx.ui;

class InviteRewardResultHandler implements Action {
    final InviteRewardPanel2 owner;
    
    InviteRewardResultHandler(final InviteRewardPanel2 owner) {
        this.owner = owner;
    }
    
    @Override
    public void run(Event event) {
        final Packet packet = ((ReceivedPacket)event).packet;
        switch (packet.getOpcode()) {
            case 17433: {
                this.owner.reward = new NodeRecord3();
                packet.readBody(this.owner.reward);
                owner.refreshReward();
                break;
            }
        }
    }
}

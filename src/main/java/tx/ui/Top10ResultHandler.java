/*
 * Handles opcode 17416 for the top-ten panel. It swaps in a freshly read ModuleDescriptor as the
 * owner's result and then calls refreshIfReady; other opcodes are ignored.
 */
package tx.ui;

class Top10ResultHandler implements Action {
    final Top10RankPanel owner;

    Top10ResultHandler(Top10RankPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event event) {
        Packet packet = ((ReceivedPacket)event).packet;
        switch (packet.getOpcode()) {
            case 17416: {
                owner.result = null;
                owner.result = new ModuleDescriptor();
                packet.readBody(owner.result);
                owner.refreshIfReady();
                break;
            }
        }
    }
}

/*
 * Handles opcode 17425 for the top-sixteen panel. It replaces the owner's result with a freshly
 * read ModuleDescriptor and calls refreshList; other opcodes are ignored.
 */
package tx.ui;

class Top16ResultHandler implements Action {
    final Top16RankPanel owner;
    
    Top16ResultHandler(Top16RankPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void run(Event event) {
        Packet packet = ((ReceivedPacket)event).packet;
        switch (packet.getOpcode()) {
            case 17425: {
                owner.result = new ModuleDescriptor();
                packet.readBody(owner.result);
                owner.refreshList();
                break;
            }
        }
    }
}

/*
 * Routes packets bound on the guess panel. On opcode 17422 it reads a NodeRecord3 body and passes
 * it to the shared panel's applyResult together with the owner's current slot; other opcodes are
 * ignored.
 */
package tx.ui;

class GuessResultHandler implements Action {
    final GuessPanel owner;

    GuessResultHandler(final GuessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event event) {
        Packet packet = ((ReceivedPacket)event).packet;
        switch (packet.getOpcode()) {
            case 17422: {
                final NodeRecord3 body = new NodeRecord3();
                packet.readBody(body);
                GuessPanel.instance.applyResult(body, owner.slot);
                break;
            }
        }
    }
}

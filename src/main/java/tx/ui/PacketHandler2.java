/*
 * Routes the four convoy reply opcodes into the dialog. 16641 builds a new session, 16649 hides
 * the log controls and refills the current session, 16643 merges into convoyState, and 16646
 * refreshes the selected slot. Other opcodes are ignored.
 */
package tx.ui;

class PacketHandler2 implements Action {
    final ConvoyDialog host;

    PacketHandler2(ConvoyDialog d) {
        host = d;
    }

    @Override
    public void run(Event event) {
        Packet message = ((ReceivedPacket) event).packet;
        switch (message.getOpcode()) {
            case 16641:
                host.session = new Profile2();
                message.readBody(host.session);
                host.onRecordUpdate();
                break;
            case 16643:
                message.readBody(host.convoyState);
                host.dispatchUpdates();
                break;
            case 16646:
                // selectedIndex must already index into slots, and the slot is redrawn right
                // after.
                message.readBody(host.slots[host.selectedIndex]);
                host.selectSlot(host.selectedIndex);
                break;
            case 16649:
                host.hideLogControls();
                message.readBody(host.session);
                host.onRecordUpdate();
                break;
            default:
                break;
        }
    }
}

/*
 * Decodes a ContainerRecord from a received packet (event 14593 in FieldPane) and replaces
 * FieldPane's whole fieldData with it, whereas FieldRefreshHandler merges into the existing data.
 */
package tx.ui;

class FieldLoadHandler implements Action {
    final FieldPane owner;

    FieldLoadHandler(FieldPane fieldPane) {
        super();
        this.owner = fieldPane;
    }

    @Override
    public void run(Event evt) {
        Packet pkt = ((ReceivedPacket)evt).packet;
        ContainerRecord fd = new ContainerRecord();
        pkt.readRecord(fd);
        owner.fieldData = fd;
    }
}

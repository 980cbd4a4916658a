/*
 * Decodes a ContainerRecord from the received packet and merges it into FieldPane's existing
 * fieldData through DataMerger. If PlantingPane is attached, it then rebinds that pane's cells so
 * its GrowPanes show the merged data.
 */
package tx.ui;

class FieldRefreshHandler implements Action {
    final FieldPane owner;

    FieldRefreshHandler(FieldPane fieldPane) {
        super();
        this.owner = fieldPane;
    }

    @Override
    public void run(Event evt) {
        Packet pkt = ((ReceivedPacket)evt).packet;
        ContainerRecord fd = new ContainerRecord();
        pkt.readRecord(fd);
        DataMerger.mergeGroup(owner.fieldData, fd);
        if (PlantingPane.INSTANCE.isAttached()) {
            PlantingPane.INSTANCE.refreshCells();
        }
    }
}

/*
 * Turns a selection in PlantingPane's tab list into a planting request for that index, but only
 * while the pane is shown.
 */
package tx.ui;

class CellSelectionListener implements Action {
    final PlantingPane owner;

    CellSelectionListener(PlantingPane plantingPane) {
        super();
        this.owner = plantingPane;
    }

    @Override
    public void run(Event evt) {
        ValuePacket vp = (ValuePacket)evt;
        // -1 is skipped as no selection; visible2 is true only between PlantingPane's onAttached
        // and onDetached, and the event is consumed only when a request is made.
        if (vp.getValue() != -1 && owner.visible2) {
            PlantingPane.plantCellOf(owner, vp.getIndex());
            evt.markDone();
        }
    }
}

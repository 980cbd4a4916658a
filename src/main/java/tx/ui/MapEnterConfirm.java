/*
 * OK action of the map-entry warning: closes the warning, sends the enter request and marks the
 * event handled.
 */
package tx.ui;

class MapEnterConfirm implements Action {
    final MapListDialog.MapTapHandler dialogOwner;

    MapEnterConfirm(MapListDialog.MapTapHandler h) {
        dialogOwner = h;
    }

    @Override
    public void run(Event e) {
        dialogOwner.owner.confirmDialog.close();
        dialogOwner.owner.enterSelectedMap();
        e.markDone();
    }
}

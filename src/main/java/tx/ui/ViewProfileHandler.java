/*
 * Shows EquipmentManager's equipment view for the panel's target when targetId is nonzero, and
 * marks the event done either way.
 */
package tx.ui;

class ViewProfileHandler implements Action {
    final PlayerInfoPanel owner;

    ViewProfileHandler(PlayerInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event event) {
        if (owner.targetId != 0) {
            EquipmentManager.showEquipment(owner.targetId);
        }
        event.markDone();
    }

}

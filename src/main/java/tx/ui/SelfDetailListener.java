/*
 * Shows the target's details, using the player's own panel when the target is the player and the
 * equipment view for the target's sequence otherwise, then closes the dialog.
 */
package tx.ui;

class SelfDetailListener implements Action {
    final PlayerOptionsDialog dialog;

    SelfDetailListener(PlayerOptionsDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void run(Event e) {
        if (PlayerState.INSTANCE.getPlayerData().getSequence() == dialog.target.getSequence()) {
            EquipmentManager.panel.setOpen(true);
            dialog.detach2();
        } else {
            EquipmentManager.open(dialog.target.getSequence());
            dialog.detach2();
        }
        e.markDone();
    }
}

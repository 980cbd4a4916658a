package tx.ui;

class SelectDetailListener implements Action{
    @Override
    public void run(Event event) {
        // If the target's price (its player id) is the player's own id, the manager is only shown
        // again. Otherwise it is opened for that id. Both paths close the popup.
        if (PlayerState.INSTANCE.getPlayerData().getSequence() == owner.target.getPrice()) {
        	EquipmentManager.instance.setShown(true);
        	owner.detach2();
        } else {
        	EquipmentManager.open(owner.target.getPrice());
        	owner.detach2();
        }
        event.markDone();
    }

    SelectDetailListener(NpcDialog4 npcdialog4) {
        owner = npcdialog4;
    }

    final NpcDialog4 owner;
}

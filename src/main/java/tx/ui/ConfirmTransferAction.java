/*
 * Sends the forge confirm request. With an item selected and the confirm button enabled, it writes
 * opcode 8262 with the highlighted slot and the item's price, then disables the button. The event
 * is marked done in every case.
 */
package tx.ui;

import com.game.app.GameEngine;

class ConfirmTransferAction implements Action {
	final ForgePanel3 owner;

	ConfirmTransferAction(ForgePanel3 panel) {
		this.owner = panel;
	}

	@Override
	public void run(Event event) {
		if (EquipmentManager.instance.getSelectedItem() == null) {
			event.markDone();
		} else {
			if (this.owner.confirmButton.getEnabled()) {
				Packet packet = Packet.createWithOpcode((short) 8262);
				Overlay overlay = new Overlay();
				// The slot index becomes a single bit, e.g. slot 2 gives 4.
				overlay.setDepth((byte) (1 << this.owner.selectedSlot));
				overlay.setDelay(EquipmentManager.instance.getSelectedItem()
						.getPrice());
				overlay.addFlags(17);
				packet.writeBody(overlay);
				GameEngine.getInstance().getSession().send(packet);
				this.owner.confirmButton.setEnabled2(false);
			}

			event.markDone();
		}
	}
}

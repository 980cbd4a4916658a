/*
 * Sends the forge transfer request: when an item is selected and transfer is enabled, it disables
 * the button and writes opcode 8264 with the slot bit and the item's price. It then zeroes the
 * pending deltas and sets transferPending, so the reset action disables transfer.
 */
package tx.ui;

import com.game.app.GameEngine;

class TransferAction implements Action {
	final ForgePanel3 owner;

	TransferAction(ForgePanel3 panel) {
		this.owner = panel;
	}

	@Override
	public void run(Event event) {
		ItemData2 item = EquipmentManager.instance.getSelectedItem();
		if (item == null) {
			event.markDone();
		} else {
			if (this.owner.transferButton.getEnabled()) {
				this.owner.transferButton.setEnabled2(false);
				Packet packet = Packet.createWithOpcode((short) 8264);
				Overlay overlay = new Overlay();
				// The slot bit matches the confirm request, e.g. slot 3 gives 8.
				overlay.setDepth((byte) (1 << this.owner.selectedSlot));
				overlay.setDelay(item.getPrice());
				overlay.addFlags(17);
				packet.writeBody(overlay);
				GameEngine.getInstance().getSession().send(packet);

				for (int i = 0; i < this.owner.pendingDeltas.length; ++i) {
					this.owner.pendingDeltas[i] = 0;
				}

				this.owner.transferPending = true;
			}

			event.markDone();
		}
	}
}

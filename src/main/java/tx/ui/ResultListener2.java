/*
 * Handles only opcode 8263. The three overlay values are stored as pending deltas before onFinish
 * runs, so the refresh shows them. It then enables both buttons and clears transferPending.
 */
package tx.ui;

class ResultListener2 implements Action {
	final ForgePanel3 owner;

	ResultListener2(ForgePanel3 panel) {
		this.owner = panel;
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		switch (packet.getOpcode()) {
			case 8263:
				Overlay overlay = new Overlay();
				packet.readBody(overlay);
				this.owner.pendingDeltas[0] = overlay.getScale();
				this.owner.pendingDeltas[1] = overlay.getAnchor();
				this.owner.pendingDeltas[2] = overlay.getMargin();
				this.owner.transferButton.setEnabled2(true);
				this.owner.onFinish();
				this.owner.confirmButton.setEnabled2(true);
				this.owner.transferPending = false;
		}

	}
}

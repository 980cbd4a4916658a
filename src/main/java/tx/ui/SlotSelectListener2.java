/*
 * Stores each 8327 reply's Cursor according to stage. The first reply after opening becomes the
 * own rolls and moves stage to 1; later replies become the material rolls and redraw the
 * comparison.
 */
package tx.ui;

class SlotSelectListener2 implements Action {

	SlotSelectListener2(ForgePanel2 forgePanel2) {
		this.owner = forgePanel2;
	}

	@Override
	public void run(Event event) {
		Packet pkt = ((ReceivedPacket)event).packet;
		switch (pkt.getOpcode()) {
		case (short)8327: {
			Cursor c = new Cursor();
			pkt.readBody(c);
			if (owner.stage == 0) {
				owner.ownRolls = c;
				owner.refreshOwnStats();
				owner.stage = 1;
			} else {
				owner.materialRolls = c;
				owner.refreshComparison();
			}
			break;
		}
		}
		event.markDone();
	}

	private final ForgePanel2 owner;
}

/*
 * Sends an unequip for the current selection with a one-bit mask of the selected tab. For example,
 * tab 2 gives 1 << 2 = 4. Nothing is sent while pendingUse is set, and the event is never marked
 * done.
 */
package tx.ui;

class SlotBitClearAction implements Action {
	final MasterScreen screen;

	SlotBitClearAction(MasterScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run(Event e) {
		if (!screen.pendingUse) {
			byte slotBit = (byte) (1 << screen.slotGroup.getSelectedIndex());
			screen.sendUnequip(screen.currentSelection.getId(), slotBit);
		}
	}
}

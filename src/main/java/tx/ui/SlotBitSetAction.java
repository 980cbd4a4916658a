/*
 * Registers effect 8348 against 8350, then sends an equip for the current selection. The mask is
 * one bit per selected tab, so tab 0 gives 1 and tab 3 gives 8. The screen's currentSelection must
 * be set.
 */
package tx.ui;

class SlotBitSetAction implements Action {
	final MasterScreen screen;

	SlotBitSetAction(MasterScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run(Event e) {
		EffectBar.addEffect((short) 8348, (short) 8350);
		byte slotBit = (byte) (1 << screen.slotGroup.getSelectedIndex());
		screen.sendEquip(screen.currentSelection.getId(), slotBit);
		e.markDone();
	}
}

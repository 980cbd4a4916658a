/*
 * Sends an unequip for the selected option with the bit of the current tab, so tab 1 gives flag 2;
 * currentSelection must be non-null.
 */
package tx.ui;

class RemoveHandler implements Action {
	final MasterScreen screen;

	RemoveHandler(MasterScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run(Event event) {
		byte flag = (byte) (1 << screen.slotGroup.updateHandlerFlags());
		screen.sendUnequip(screen.currentSelection.getId(), flag);
		event.markDone();
	}

}

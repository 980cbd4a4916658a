/*
 * Registers effect 8356 against 8351, then requests a drop using the price of the panel's slot,
 * and marks the event done.
 */
package tx.ui;

class StatusRefreshHandler implements Action {
	final MasterScreen.SlotPanel panel;

	StatusRefreshHandler(MasterScreen.SlotPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event e) {
		EffectBar.addEffect((short) 8356, (short) 8351);
		panel.screen.requestDrop(panel.slot.getPrice());
		e.markDone();
	}
}

/*
 * Decline action: when a record is current, it registers an effect pair and sends the remove
 * request for that record, then marks the event done.
 */
package tx.ui;

class DismissHandler2 implements Action {
	final MasterScreen screen;

	DismissHandler2(MasterScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run(Event event) {
		if (screen.current != null) {
			EffectBar.addEffect((short) 8357, (short) 8358);
			screen.sendRemove(screen.current.getIdentifier());
		}
		event.markDone();
	}

}

/*
 * Accept action: it registers an effect pair, sends the opcode-only cancel request and marks the
 * event done.
 */
package tx.ui;

class StartHandler2 implements Action {
	final MasterScreen screen;

	StartHandler2(MasterScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run(Event event) {
		EffectBar.addEffect((short) 8359, (short) 24578);
		screen.sendCancel();
		event.markDone();
	}

}

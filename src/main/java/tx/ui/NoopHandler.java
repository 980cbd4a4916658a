/*
 * Action that only marks its event done, so the item-ref event bound to it is consumed.
 */
package tx.ui;

class NoopHandler implements Action {
	final MasterScreen screen;

	NoopHandler(MasterScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run(Event event) {
		event.markDone();
	}
}

/*
 * Action that only marks its event done; its stored screen reference is never read.
 */
package tx.ui;

class CloseHandler3 implements Action {
	final MasterScreen screen;

	CloseHandler3(MasterScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run(Event event) {
		event.markDone();
	}
}

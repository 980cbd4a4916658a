/*
 * Click action that calls PaySlotsWindow.onPayClicked and then marks the event done.
 */
package tx.ui;

class PayWindowOpenListener implements Action {
	final PaySlotsWindow owner;

	PayWindowOpenListener(PaySlotsWindow owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run(Event event) {
		owner.onPayClicked();
		event.markDone();
	}
}

/*
 * Dispatches an event on its value: each of two values asks the owning BossView to refresh one
 * display, and any other value is ignored.
 */
package tx.ui;

class BossStatListener implements Action {

	/**
	 * The view whose refresh methods this listener calls.
	 */
	final BossView owner;

	BossStatListener(BossView view) {
		this.owner = view;
	}

	/**
	 * An action has occurred.
	 */
	@Override
	public void run(Event event) {
		// The event must be an IconRef carrying one of the ids bound in buildUi.
		switch (event.value) {
		case 0x1000: // attack
			owner.refreshDefense();
			break;

		case 0x1001: // defense
			owner.refreshAttack();
			break;

		default:
			break;
		}
	}
}

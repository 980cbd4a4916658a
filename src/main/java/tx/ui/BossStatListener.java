package tx.ui;

class BossStatListener implements Action {

	final BossView owner;

	BossStatListener(BossView view) {
		this.owner = view;
	}

	/**
	 * An action has occurred.
	 */
	@Override
	public void run(Event event) {
		// The event must be an IconRef carrying one of the ids bound in buildUi. PlayerState posts
		// 0x1000 when the player's size changes and 0x1001 when the count does.
		switch (event.value) {
		case 0x1000: // size changed
			owner.refreshDefense();
			break;

		case 0x1001: // count changed
			owner.refreshAttack();
			break;

		default:
			break;
		}
	}
}

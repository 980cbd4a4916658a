/*
 * Handles opcode 0x3606: activates the sprite exit, marks the boss defeated and marks the event
 * done.
 */
package tx.ui;

/**
 * Close
 */
class CloseListener4 implements Action {

	final BossView owner;

	CloseListener4(BossView view) {
		this.owner = view;
	}

	/**
	 * An event has occurred.
	 */
	@Override
	public void run(Event event) {
		SpriteManager.INSTANCE.activateExit();
		owner.defeated = true;
		event.markDone();
	}
}

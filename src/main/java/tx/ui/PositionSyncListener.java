/*
 * Snaps the view and its home x to pendingTarget, recenters the camera there and resets the
 * target's state to 0.
 */
package tx.ui;

class PositionSyncListener implements Action {
	final GameWorld owner;

	PositionSyncListener(GameWorld owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event event) {
		owner.view.setX(owner.pendingTarget);
		owner.view.homeX = owner.pendingTarget;
		Camera.INSTANCE.centerOn(owner.view.homeX, owner.view.homeY);
		owner.view.target.setState((byte) 0);
		event.markDone();
	}
}

/*
 * Claim action for the second reward row of mission 38; running it only marks the event done.
 */
package tx.ui;

class SecondRewardClaimListener implements Action {

	final MissionPanel3 panel;

	SecondRewardClaimListener(MissionPanel3 panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event event) {
		event.markDone();
	}

}

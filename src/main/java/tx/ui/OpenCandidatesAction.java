/*
 * Shows the forge panel's candidate list. The list is built on first use and refreshed on every
 * open, so it follows the player's current records.
 */
package tx.ui;

class OpenCandidatesAction implements Action {

	OpenCandidatesAction(ForgePanel2 forgePanel2) {
		this.owner = forgePanel2;
	}

	@Override
	public void run(Event event) {
		if (owner.candidatePanel == null) {
			owner.candidatePanel = owner.new CandidateListPanel();
		}
		owner.candidatePanel.refreshCandidates();
		owner.candidatePanel.setShown(true);
		event.markDone();
		
	}

	private final ForgePanel2 owner;

}

/*
 * Makes the tapped row's item the forge material, which requests its rolls, and then closes the
 * candidate list that the row came from.
 */
package tx.ui;

class PickCandidateAction implements Action {

	PickCandidateAction(ForgePanel2.CandidateRow candidateRow, ItemData2 weapon) {
		this.outer = candidateRow;
		this.item = weapon;
	}

	@Override
	public void run(Event event) {
		ForgePanel2.instance.setMaterial(item);
		ForgePanel2.instance.candidatePanel.close();
		event.markDone();
		
	}

	final ForgePanel2.CandidateRow outer;
	private final ItemData2 item;

}

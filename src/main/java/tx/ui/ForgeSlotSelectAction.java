/*
 * Shows this preview slot's item in its dialog's forge panel, then marks the event done.
 */
package tx.ui;

class ForgeSlotSelectAction implements Action{
	final ForgeDialog3.ForgePreview slot;
	ForgeSlotSelectAction(ForgeDialog3.ForgePreview slot){
		this.slot = slot;
	}

	@Override
	public void run(Event event) {
		slot.dialog.forgePanel.showItem(slot.previewItem);
		event.markDone();
	}

}

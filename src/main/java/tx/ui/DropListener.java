/*
 * On release, dispatches a ViewPacket built from the drag source, the release position and the
 * card id, then closes the popup.
 */
package tx.ui;

class DropListener implements Action {
	final CardDragPopup panel;

	DropListener(CardDragPopup panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event event) {
		Stage.getInstance().dispatchKey(new ViewPacket(panel.anchor, 
				(LayoutPacket) event, panel.cardId));
		panel.detach2();
		event.markDone();
	}
}

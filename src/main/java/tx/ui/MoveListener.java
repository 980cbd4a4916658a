/*
 * On each drag event, re-centres the shared popup on the event's position.
 */
package tx.ui;

class MoveListener implements Action {
	final CardDragPopup panel;

	MoveListener(CardDragPopup panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event event) {
		LayoutPacket cc = (LayoutPacket) event;
		panel.centerAt(cc.posX, cc.posY);
	}
}

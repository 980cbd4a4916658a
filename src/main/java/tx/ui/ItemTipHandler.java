/*
 * Reply action bound in ItemTipPanel: it reads the received packet's body into a StyleData and
 * passes it to setItem.
 */
package tx.ui;

class ItemTipHandler implements Action {
	ItemTipHandler(ItemTipPanel panel) {
		this.owner = panel;
	}

	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		StyleData msg = new StyleData();
		packet.readBody(msg);
		owner.setItem(msg);
		event.markDone();
	}

	final ItemTipPanel owner;
}

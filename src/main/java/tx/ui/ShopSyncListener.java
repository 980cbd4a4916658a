/*
 * Handles event 8320: reads the received packet body into an ItemSet, applies it to the shop panel
 * and marks the event done.
 */
package tx.ui;

class ShopSyncListener implements Action {
	final ShopPanel shopPanel;

	ShopSyncListener(ShopPanel shopPanel) {
		this.shopPanel = shopPanel;
	}

	@Override
	public void run(Event event) {
		// The cast needs the event to be a ReceivedPacket.
		Packet packet = ((ReceivedPacket) event).packet;
		ItemSet set = new ItemSet();
		packet.readBody(set);
		shopPanel.applyShopData(set);
		event.markDone();
	}
}

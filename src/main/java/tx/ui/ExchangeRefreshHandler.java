/*
 * Packet action for the exchange window: it decodes the received body into a new ItemTable, hands
 * the table to showItems, then marks the event done.
 */
package tx.ui;

class ExchangeRefreshHandler implements Action {
	final ExchangeWindow window;

	ExchangeRefreshHandler(ExchangeWindow window) {
		this.window = window;
	}

	public void run(Event event) {
		ReceivedPacket p = (ReceivedPacket) event;
		Packet packet = p.packet;
		ItemTable table = new ItemTable();
		packet.readBody(table);

		window.showItems(table);

		event.markDone();
	}
}

package tx.ui;

class ExchangeResultListener implements Action {

	final FateExchangePanel panel;

	ExchangeResultListener(FateExchangePanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event event) {
		// The event must be a ReceivedPacket. Each reply is decoded into a fresh ItemTable that
		// replaces the whole list.
		Packet packet = ((ReceivedPacket) event).packet;
		ItemTable data = new ItemTable();
		packet.readBody(data);
		panel.populateFates(data);
		event.markDone();
	}
}

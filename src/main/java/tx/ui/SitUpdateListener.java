/*
 * Decodes each received packet's body into a new Setting, hands it to SitPanel.applyUpdate and
 * marks the event done.
 */
package tx.ui;

class SitUpdateListener implements ActionListener {
	final SitPanel panel;

	SitUpdateListener(SitPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		Setting setting = new Setting();
		packet.readBody(setting);
		this.panel.applyUpdate(setting);
		event.markDone();
	}
}

/*
 * Handles the member-list event: decodes the packet body into a new LabeledRecord, copies only its
 * entries into the dialog's data source, redraws the rows and marks the event done.
 */
package tx.ui;

class MatchResponseHandler implements ActionListener {
	MatchResponseHandler(GuildMemberDialog parent) {
		dialog = parent;
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		LabeledRecord record = new LabeledRecord();
		packet.readBody(record);
		this.dialog.dataSource.setEntries(record.getEntries());
		GuildMemberDialog.updateMembers(this.dialog, false);
		event.markDone();
	}

	final GuildMemberDialog dialog;
}

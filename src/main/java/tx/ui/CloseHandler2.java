/*
 * Click action for the close button: detaches the guild member dialog and marks the event done.
 */
package tx.ui;

class CloseHandler2 implements ActionListener {
	CloseHandler2(GuildMemberDialog parent) {
		dialog = parent;
	}

	@Override
	public void run(Event event) {
		this.dialog.detach2();
		event.markDone();
	}

	final GuildMemberDialog dialog;
}

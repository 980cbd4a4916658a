/*
 * Switches the chat panel to the target's price and title, then closes the owning NpcDialog4.
 */
package tx.ui;

class ConfirmActionListener implements Action {
	@Override
	public void run(Event event) {
		//聊天框显示信息
		ChatPanel.INSTANCE.switchChannel(owner.target.getPrice(), owner.target.getTitle());
		event.markDone();
		owner.detach2();
	}

	ConfirmActionListener(NpcDialog4 npcdialog4) {
		owner = npcdialog4;
	}

	final NpcDialog4 owner;
}

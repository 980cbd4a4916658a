/*
 * Routes RankPanel's replies by opcode. A 17418 reply is read into a fresh TreeNode, the tree pane
 * is shown and the bracket is rebound. A 17420 reply is read into a NodeRecord3 and passed on to
 * applyPendingReply.
 */
package tx.ui;

class PacketListener implements Action {
	final RankPanel owner;

	PacketListener(RankPanel panel) {
		owner = panel;
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		// Any other opcode is ignored.
		switch (packet.getOpcode()) {
		case 17418:
			owner.treePanel.setVisible(true);
			owner.pendingInfo = null;
			owner.pendingInfo = new TreeNode();
			packet.readBody(owner.pendingInfo);
			owner.refresh();
			break;
		case 17420:
			owner.pendingReply = new NodeRecord3();
			packet.readBody(owner.pendingReply);
			owner.applyPendingReply();
			break;
		}
	}
}

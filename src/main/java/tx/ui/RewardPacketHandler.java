/*
 * Dispatches RewardCenter's invite and bonus replies by opcode. Each Document reply is read into
 * owner.document, which is created on first use and then reused, and drives one part of the
 * InviteCell page or a popup. Opcodes 16907 and 16908 instead read a FrameItem and pass it to the
 * selected entry or to the owner. Opcodes without a case are ignored, but the page cast at the top
 * runs for every event.
 */
package tx.ui;

class RewardPacketHandler implements Action {
    RewardPacketHandler(RewardCenter owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event event) {
        // Body 3 of the tab view must be the InviteCell page, or this cast fails.
        RewardCenter.InviteCell dialog = (RewardCenter.InviteCell) owner.mainTabs.getBody(3);
        Packet pkt = ((ReceivedPacket) event).packet;
        switch (pkt.getOpcode()) {
            case 16897: {
                if (owner.document == null) {
                    owner.document = new Document();
                }
                pkt.readBody(owner.document);

                // 16897 only fills the shared document and leaves the display to owner.refresh.
                owner.refresh();
            }
            break;

            case 16899: {
                // This case creates owner.document if no earlier reply has set it.
                if (owner.document == null) {
                    owner.document = new Document();
                }
                pkt.readBody(owner.document);
                dialog.nameLabel.setText(owner.document.getName());
                // An empty name shows the invite button and any other name hides it; the name must
                // be non-null.
                if (owner.document.getName().equals("")) {
                    dialog.inviteButton.setVisible(true);
                } else {
                    dialog.inviteButton.setVisible(false);
                }
            }
            break;
            case 16901: {
                if (owner.document == null) {
                    owner.document = new Document();
                }
                pkt.readBody(owner.document);

                // An empty title shows the confirm button and lets the code input listen; any
                // other title hides the button and stops the input listening. The title must be
                // non-null.
                if (owner.document.getTitle().equals("")) {
                    dialog.sureButton.setVisible(true);
                    dialog.codeInput.setListening(true);
                } else {
                    dialog.sureButton.setVisible(false);
                    dialog.codeInput.setListening(false);
                }
            }
            break;

            case 16903: {
                if (owner.document == null) {
                    owner.document = new Document();
                }
                pkt.readBody(owner.document);

                // The panel is shown before filling; null tags keep its earlier rows.
                InviteThanksPanel.instance.show();
                if (owner.document.getTags() != null) {
                    InviteThanksPanel.instance.setLines(owner.document.getTags());
                }
            }
            break;

            case 16905: {
                if (owner.document == null) {
                    owner.document = new Document();
                }
                pkt.readBody(owner.document);
                // As with 16903, the panel is shown first, and a null footer keeps its earlier
                // message.
                InviteRewardPanel.instance.show();
                if (owner.document.getFooter() != null) {
                    InviteRewardPanel.instance.messageLabel.setText(owner.document.getFooter());
                }
            }
            break;

            case 16907: {
                FrameItem item = new FrameItem();
                pkt.readBody(item);
                // owner.selectedEntry must be set before this reply arrives, or the call fails.
                owner.selectedEntry.update(item);
            }
            break;

            // Reads the same record type as 16907 but hands it to the owner instead of the selected entry.
            case 16908: {
                FrameItem item = new FrameItem();
                pkt.readBody(item);
                owner.updateEntry(item);
            }
            break;
        }
    }

    final RewardCenter owner;
}

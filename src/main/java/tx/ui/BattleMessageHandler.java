/*
 * Handles server packets for the master screen, choosing a branch by the packet's opcode and
 * writing the decoded record into shared fields of the MasterScreen it was built with. Opcode 8345
 * sets screen.session, which the partial update under opcode 8362 later changes in place, so that
 * update needs a session loaded first. Other opcodes replace the slot list, the current component
 * or the tab contents, or start queued battles. Every branch, including unknown opcodes, ends by
 * marking the event done.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.List;

class BattleMessageHandler implements Action {
	final MasterScreen screen;

	BattleMessageHandler(MasterScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run(Event e) {
		// The event is always cast to ReceivedPacket, so this action must only be bound to
		// received-packet events.
		Packet pkt = ((ReceivedPacket) e).packet;

		switch (pkt.getOpcode()) {
		case 8345:
			// A fresh record replaces the old session, so nothing from the previous session is
			// kept.
			screen.session = new SettingsRecord();
			pkt.readBody(screen.session);
			OptionRecord[] options = screen.session.getOptions();

			// The option list is rebuilt from scratch. If the packet has no options, the list
			// stays empty and the previous selection fields are left unchanged.
			screen.lineBox.removeAllChildren();

			if (options != null) {
				for (int i = 0; i < options.length; i++) {
					MasterScreen.DetailPanel card = screen.new DetailPanel();
					card.setInfo(options[i]);
					screen.lineBox.addChild2((Widget) card);

					// Auto-select the first option
					if (i == 0) {
						// The first card becomes the selection, gets a border, and supplies the
						// title from its first choice, so the card's info needs at least one
						// choice.
						screen.selected = card;
						screen.selected.setForeground(new RoundedBox(0, 0xffffff00, 3));
						screen.titleLabel.setText(card.info.getChoices()[0]);
						screen.currentSelection = card.info;
					}
				}
			}

			// Show both session values in the hint labels
			screen.choiceLabels[0].setText(MasterScreen.hintTexts[0] + screen.session.getMinValue());
			screen.choiceLabels[1].setText(MasterScreen.hintTexts[1] + screen.session.getMaxValue());
			break;

		case 8347:
			screen.entryProvider = new SlotListRecord();
			pkt.readBody(screen.entryProvider);
			// Clearing pendingUse lets SlotBitClearAction send unequip requests again.
			screen.pendingUse = false;
			screen.showSlotView();
			screen.refreshSlots();
			screen.showDetailView();
			screen.loadEntries();
			screen.startTimer();
			break;

		case 8350:
			screen.current = new ComponentRecord();
			pkt.readBody(screen.current);
			screen.showSelectPanel();
			screen.refreshSlotsFromAv();

			// Role 1 gets the confirm panel; any other role value gets it hidden, each with its
			// own toast.
			if (screen.findMyRole() == 1) {
				GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_master_30_text));
				screen.showConfirmPanel();
			} else {
				GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_master_31_text));
				screen.hideConfirmPanel();
			}
			break;

		case 8351:
			ComponentRecord partner = new ComponentRecord();
			pkt.readBody(partner);
			screen.fillSlots(partner);
			break;

		case 8354:
			BlockListRecord collection = new BlockListRecord();
			pkt.readBody(collection);
			EntryRecord[] blocks = collection.getBlocks();
			// Block changes apply only to the tab that is selected when the packet arrives.
			int activeTab = screen.slotGroup.getSelectedIndex();

			if (blocks != null) {
				for (int i = 0; i < blocks.length; i++) {
					ComponentRecord entry = blocks[i].getDetail();

					// Entries that fail canEquip for their size and priority are skipped entirely,
					// whatever their change type.
					if (screen.canEquip(entry.getSize(), entry.getPriority())) {
						switch (blocks[i].getType()) {
						case 0:
							// Update existing row
							List kids = screen.slotBoxes[activeTab].getChildren();
							int childCount = kids.size();

							for (int j = 0; j < childCount; j++) {
								MasterScreen.EntryRow row = (MasterScreen.EntryRow) kids.get(j);

								// Every row with a matching identifier is updated, not only the
								// first.
								if (row.entry.getIdentifier() == entry.getIdentifier()) {
									row.setEntry(entry);
								}
							}
							break;

						case 1:
							// Add new row
							MasterScreen.EntryRow newRow = screen.new EntryRow(entry);
							screen.slotBoxes[activeTab].addChild2(newRow);
							break;

						case 2:
							// Remove row
							List items = screen.slotBoxes[activeTab].getChildren();

							// Walking backwards keeps the indices of rows not yet visited valid
							// while rows are removed.
							for (int j = items.size() - 1; j >= 0; j--) {
								MasterScreen.EntryRow row = (MasterScreen.EntryRow) items.get(j);

								if (row.entry.getIdentifier() == entry.getIdentifier()) {
									screen.slotBoxes[activeTab].removeChild(row);
								}
							}
							break;

						default:
							break;
						}
					}
				}
			}
			break;

		case 8358:
			GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_master_32_text));
			screen.current = null;
			screen.showDetailView();
			break;

		case 8361:
			GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_master_33_text));
			screen.current = null;
			screen.showDetailView();
			break;

		// 8352 + 10 is opcode 8362, a partial session update. Only the values the packet carries
		// are copied into the existing session, and each matching label is refreshed.
		case 8352 + 10:
			SettingsRecord session = new SettingsRecord();
			pkt.readBody(session);

			if (session.hasMinValue()) {
				screen.session.setMinValue(session.getMinValue());
				screen.choiceLabels[0].setText(MasterScreen.hintTexts[0] + screen.session.getMinValue());
			}

			if (session.hasMaxValue()) {
				screen.session.setMaxValue(session.getMaxValue());
				screen.choiceLabels[1].setText(MasterScreen.hintTexts[1] + screen.session.getMaxValue());
			}
			break;

		// 8352 + 11 is opcode 8363. It takes one queued hero per packet. For example, with 3
		// queued, flagF becomes 3 and the text shows 3 and 1. The first hero enters battle, 2
		// heroes stay queued, and flagE ends at 2.
		case 8352 + 11:
			// The (byte) cast wraps queue sizes above 127.
			int queueSize = MasterScreen.items.size();
			MasterScreen.flagF = (byte) queueSize;

			if (queueSize > 0) {
				MasterScreen.flagE = 1;
				Hero target = (Hero) MasterScreen.items.get(0);
				BattleDialog.instance.showAvatar(0x202);

				// Update info area with queue status
				StringBuilder info = new StringBuilder();
				info.append(GameEngine.getInstance().getString2(R.string.wxol_battle_1_text)).append(MasterScreen.flagF)
						.append(GameEngine.getInstance().getString2(R.string.wxol_battle_2_text)).append(MasterScreen.flagE)
						.append(GameEngine.getInstance().getString2(R.string.wxol_battle_3_text));
				BattleDialog.instance.setDetail(info.toString());

				BattleHud.instance.enterBattle(target);
				MasterScreen.items.remove(0);
				MasterScreen.flagE++;
			}
			break;

		default:
			break;
		}

		e.markDone();
	}
}

/*
 * Handles both opcodes that ConvoySelectPanel registers. For 13320 it reads a NodeRecord, clears
 * the current highlight, and takes the record's kind as the new selectedIndex. It then rewrites
 * the status and detail labels and highlights the new slot. Index 4 means maxSlot; it also
 * disables confirmButton and hides joinButton. For 13324 it reads an EntryList and shows a toast
 * when there are no entries. Otherwise it hands the list to ConvoyHelper and shows it.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ConvoyResponseHandler implements Action {
	final ConvoySelectPanel panel;
	
	ConvoyResponseHandler(ConvoySelectPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event e) {
		Packet p = ((ReceivedPacket)e).packet;
		NodeRecord rec;
		EntryList res;
		
		switch (p.getOpcode()) {
		case (short) 13320:
			rec = new NodeRecord();
			p.readBody(rec);
			(panel.selectedIndex == 4 ? panel.maxSlot : panel.slotImages[panel.selectedIndex]).setBackdrop((LayoutItem) null);
			panel.selectedIndex = rec.getKind();
			panel.statusLabel.setRichText("" +
					GameEngine.getInstance().getString2(R.string.wxol_convoy_select_23_text) + 
					ConvoySelectPanel.colorCodes[panel.selectedIndex]
					+ ConvoySelectPanel.names[panel.selectedIndex] + "");
			panel.detailLabel.setRichText("" +
					GameEngine.getInstance().getString2(R.string.wxol_convoy_select_15_text) + 
					ConvoySelectPanel.colorCodes[panel.selectedIndex]
					+ ConvoySelectPanel.names[panel.selectedIndex] + "");
			if (panel.selectedIndex == 4) {
				panel.confirmButton.setEnabled2(false);
				panel.maxSlot.setBackdrop(new RoundedBox(0, 0xFFFF0000));
				if (panel.joinButton.isVisible()) { panel.joinButton.setVisible(false); }
			}
			else { panel.slotImages[panel.selectedIndex].setBackdrop(new RoundedBox(0, 0xFFFF0000)); }
			e.markDone();
			break;
		case (short) 13324:
			res = new EntryList();
			p.readBody(res);
			if (res.getEntries() == null) { GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_convoy_select_24_text)); }
			else {
				ConvoyHelper.instance.refreshConvoys(res);
				ConvoyHelper.instance.setShown(true);
			}
			// Only the 13320 case marks the event done.
			break;
		}
	}
}

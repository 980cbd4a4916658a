/*
 * Tap action of a PlayerEntry that opens ConvoyInfoPanel for the entry's record. The panel is
 * placed at the right edge and vertical centre of the entry's info panel.
 */
package tx.ui;

import android.graphics.Rect;

class PlayerClickListener implements Action {
	final ConvoyPlayersPanel.PlayerEntry row;
	
	PlayerClickListener(ConvoyPlayersPanel.PlayerEntry row) {
		this.row = row;
	}

	@Override
	public void run(Event e) {
		Rect bounds = row.infoPanel.getContentBounds();
		ConvoyInfoPanel.instance.show(row.player, bounds.right, bounds.centerY());
		e.markDone();
	}
}

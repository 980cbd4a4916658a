/*
 * Shows a fixed text tip from wxol_vigour_no_enought_text in a 200-wide rich-text label, placed
 * via TipPopup beside the vigour label, and marks the event done.
 */
package tx.ui;

import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

class VigourToastListener implements ActionListener {
	final HeadPanel panel;

	VigourToastListener(HeadPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event event) {
		StringBuffer text = new StringBuffer()
				.append(GameEngine.getInstance().getString2(R.string.wxol_vigour_no_enought_text));
		Rect bounds = this.panel.vigourLabel.getContentBounds();
		RichTextLabel tip = new RichTextLabel(text.toString());
		tip.setWidth(200);
		tip.setMargin(5, 5, 5, 5);
		tip.setWrapHeight(true);
		tip.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		tip.setFontSize(-1);
		tip.setMaxLength(16);
		// Offset 10 right and 10 below the bottom-right corner of the label's content bounds.
		TipPopup.getInstance().showNearScreen(tip, bounds.right + 10,
				bounds.bottom + 10);
		event.markDone();
	}
}

/*
 * Shows a tooltip for a meridian cell, built from the cell's text and placed at the centre of its
 * bounds. It does nothing when the text is null or empty, or while the window's shared hidden flag
 * is set.
 */
package tx.ui;

import android.graphics.Rect;

import com.game.app.R;

class CellTipHandler implements Action {
	final MeridianWindow.MeridianCell cell;

	CellTipHandler(MeridianWindow.MeridianCell cell) {
		this.cell = cell;
	}

	@Override
	public void run(Event e) {
		if (cell.text != null && cell.text.length() > 0 && !MeridianWindow.hidden) {
			RichTextLabel view = new RichTextLabel(cell.text);
			view.setMarginAll(5);
			view.setWidth(200);
			view.setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
			Rect box = cell.getBounds();
			TipPopup.getInstance().showNearScreen(view, box.centerX(), box.centerY());
		}
	}
}

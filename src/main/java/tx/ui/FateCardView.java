/*
 * Draws one fate slot, 64 by 64. Fates of kind 1 use one bitmap shared by all instances and
 * stretched to the content bounds. Other fates use a FrameCursor built from their style and drawn
 * at the centre of the bounds.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

class FateCardView extends LayoutItem {

	static Bitmap bitmap = null;

	ItemData5 fate = null;
	byte level = 0;
	FrameCursor renderer = null;

	FateCardView(ItemData5 fate, byte level) {
		setFate(fate);
		this.level = level;
		width = 64;
		height = 64;
	}

	@Override
	public void reset() {
		if (renderer != null) {
			renderer.advance(0);
		}
	}

	@Override
	public void draw(Canvas canvas, Widget widget) {
		// An empty slot draws nothing.
		if (fate != null) {
			Rect rect = widget.getContentBounds();
			if (fate.getKind() == 1) {
				canvas.drawBitmap(bitmap, null, rect, null);
			} else if (renderer != null) {
				renderer.draw(canvas, rect.centerX(), rect.centerY(), 0, 0, null);
			}
		}
	}

	/**
	 * A null argument is ignored, so the previous fate and renderer stay as they were.
	 */
	void setFate(ItemData5 fate) {
		if (fate != null) {
			if (fate.getKind() == 1) {
				renderer = null;
				// The bitmap is loaded once and then shared by every card of kind 1.
				if (bitmap == null)
					bitmap = ImageCache.getUiImage(117);
			} else {
				// A fate without a style keeps a null renderer, so draw shows nothing for it.
				StyleData fd = fate.getStyle();
				if (fd != null) {
					renderer = new FrameCursor(fd.getWeight());
					renderer.reset(0, 0, null);
				} else
					renderer = null;
			}
			this.fate = fate;
		}
	}
}

/*
 * Draws a tooltip as a rounded, filled background behind a SpriteLabel. The size is the label's
 * size plus 10 in each dimension, which matches the 5 pixels the background extends past the
 * content bounds on each side.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class TooltipView extends LayoutItem {
	private Paint bgPaint = new Paint();
	private SpriteLabel label;

	public TooltipView(String text) {
		this.label = new SpriteLabel(text, 18, 200, -16711681);
		this.width = this.label.getWidth3() + 10;
		this.height = this.label.getHeight3() + 10;
	}

	@Override
	public void draw(Canvas canvas, Widget widget) {
		Rect bounds = widget.getContentBounds();
		// The background color and the 4-pixel corner radius are fixed.
		bgPaint.setColor(-1291845632);
		bgPaint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(
				bounds.left - 5,
				bounds.top - 5,
				bounds.right + 5,
				bounds.bottom + 5), 4.0F, 4.0F, bgPaint);
		if (this.label != null) {
			this.label.draw(canvas, widget);
		}

	}
}

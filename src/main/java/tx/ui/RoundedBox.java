/*
 * Layout item painting a rounded rectangle over the widget's full bounds, not its content bounds.
 * It fills in fillColor, then strokes an outline in strokeColor, and skips either layer when its
 * color is 0.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class RoundedBox extends LayoutItem {
	private Paint paint = new Paint();
	private int fillColor;
	private int strokeColor;

	public RoundedBox(final int fillColor, final int strokeColor) {
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
		// The stroke width stays on the paint for every draw; this form uses 1.
		paint.setStrokeWidth(1);
	}

	public RoundedBox(final int fillColor, final int strokeColor, final int strokeWidth) {
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
		paint.setStrokeWidth(strokeWidth);
	}

	@Override
	public void draw(final Canvas canvas, final Widget context) {
		final Rect bounds = context.getBounds();
		final RectF outer = new RectF(bounds);

		if (fillColor != 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fillColor);
			canvas.drawRoundRect(outer, 2, 2, paint);
		}

		if (strokeColor != 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(strokeColor);
			// Right and bottom are pulled in one pixel so the outline stays inside Rect's
			// exclusive right and bottom edges.
			canvas.drawRoundRect(new RectF(bounds.left, bounds.top, bounds.right - 1, bounds.bottom - 1), 2, 2, paint);
		}
	}
}

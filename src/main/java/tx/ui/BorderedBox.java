/*
 * Layout item drawing a widget frame in two looks. When the widget is focused it draws a filled,
 * or 3-pixel outlined, rectangle in fillColor and a stroked rectangle in strokeColor inset by one
 * pixel. Otherwise it draws up to two rounded outlines, innerColor on the content bounds and
 * outerColor one pixel outside them. A color of 0 skips that layer, and one Paint is reused across
 * all layers.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class BorderedBox extends LayoutItem {
	private int innerColor;
	private int outerColor;
	private int fillColor;
	private int strokeColor;
	private Paint paint = new Paint();
	private boolean outlined;

	public BorderedBox(final int innerColor, final int outerColor, final int fillColor, final int strokeColor) {
		this.innerColor = innerColor;
		this.outerColor = outerColor;
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
	}

	public void setOutlined(final boolean value) {
		outlined = value;
	}

	@Override
	public void draw(final Canvas canvas, final Widget context) {
		final Rect bounds = context.getContentBounds();
		final RectF outer = new RectF(bounds);

		if (context.isFocused()) {
			if (fillColor != 0) {
				// outlined swaps the focused fill for a 3-pixel stroke in fillColor.
				if (outlined) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(3);
				} else {
					paint.setStyle(Paint.Style.FILL);
				}
				paint.setColor(fillColor);
				canvas.drawRect(bounds, paint);
			}

			if (strokeColor != 0) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				paint.setColor(strokeColor);
				canvas.drawRect(bounds.left + 1, bounds.top + 1, bounds.right - 1, bounds.bottom - 1, paint);
			}
		} else {
			// Stroke width is not set on this path, so it keeps whatever was last set on this
			// paint.
			paint.setStyle(Paint.Style.STROKE);
			if (innerColor != 0) {
				paint.setColor(innerColor);
				canvas.drawRoundRect(outer, 2, 2, paint);
			}

			if (outerColor != 0) {
				paint.setColor(outerColor);
				// Grown by one pixel on every side so it rings the inner outline.
				canvas.drawRoundRect(new RectF(outer.left - 1, outer.top - 1, outer.right + 1, outer.bottom + 1), 2, 2,
						paint);
			}
		}
	}
}
